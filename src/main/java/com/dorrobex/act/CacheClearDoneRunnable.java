package com.dorrobex.act;

/**
 * Calls hideProgress after cache images are cleared, then shows the completion toast.
 */
final class CacheClearDoneRunnable implements Runnable { // 清理缓存图片完成

    final CacheClearRunnable parent;

    CacheClearDoneRunnable(CacheClearRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ManageSpaceAct.hideProgress(this.parent.activity);
        this.parent.activity.showToast("清理缓存图片完成");
    }

}
