package com.dorrobex.act;

/**
 * Calls hideProgress after cache files are cleared, then shows a toast.
 */
final class FileClearRunnable implements Runnable { // 清理缓存文件完成

    final ManageSpaceAct activity;

    FileClearRunnable(ManageSpaceAct act) {
        this.activity = act;
    }

    @Override
    public final void run() {
        ManageSpaceAct.hideProgress(this.activity);
        this.activity.showToast("清理缓存文件完成");
    }

}
