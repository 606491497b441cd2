package com.dorrobex.act;

import com.dorrobex.AppConfig;

import java.io.File;

/**
 * Clears the plain files in AppConfig.cacheDir (pictures scaled there before an upload), then
 * calls hideProgress and shows a toast.
 */
final class FileClearRunnable implements Runnable { // 清理缓存文件完成

    final ManageSpaceAct activity;

    FileClearRunnable(ManageSpaceAct act) {
        this.activity = act;
    }

    @Override
    public final void run() {
        File[] files = new File(AppConfig.cacheDir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
        ManageSpaceAct.hideProgress(this.activity);
        this.activity.showToast("清理缓存文件完成");
    }

}
