package com.dorrobex.act;

/**
 * Calls access$1600 after cache files are cleared, then shows a toast.
 */
final class FileClearRunnable implements Runnable { // 清理缓存文件完成

    final ManageSpaceAct activity;

    FileClearRunnable(ManageSpaceAct act) {
        this.activity = act;
    }

    @Override
    public final void run() {
        ManageSpaceAct.access$1600(this.activity);
        this.activity.showToast("清理缓存文件完成");
    }

}
