package com.dorrobex.act;

/**
 * Calls access$1600 after cache images are cleared, then shows the completion toast.
 */
final class CacheClearDoneRunnable implements Runnable { // 清理缓存图片完成

    final CacheClearRunnable parent;

    CacheClearDoneRunnable(CacheClearRunnable reference) {
        this.parent = reference;
    }

    @Override
    public final void run() {
        ManageSpaceAct.access$1600(this.parent.activity);
        this.parent.activity.showToast("清理缓存图片完成");
    }

}
