/*
 * Deletes cached avatar and photo files from the image loader's cache directory, then schedules
 * CacheClearDoneRunnable on ManageSpaceAct's handler to hide the progress display and show the
 * done toast. run clears the two folders one after the other, removing only plain files directly
 * inside each.
 */
package com.dorrobex.act;

import com.dorrobex.AichengApp;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

final class CacheClearRunnable implements Runnable { // 清理缓存图片

    final ManageSpaceAct activity;

    CacheClearRunnable(ManageSpaceAct act) {
        this.activity = act;
    }

    /**
     * Only regular files are deleted; subdirectories are left in place, and a failed delete is
     * ignored.
     */
    private final void clearLocalFile(File file) {
        if (file.isFile()) {
            file.delete();
        }
    }

    @Override
    public final void run() {
        // 清理头像文件
        File avatarDirectory = new File(StorageUtils.getCacheDirectory(AichengApp.instance, true), "avatars");
        if (avatarDirectory.exists()) {
            File[] files = avatarDirectory.listFiles();
            // listFiles gives null when the path cannot be listed, so the loop is skipped then.
            if (files != null && files.length > 0) {
                for (File f : files) {
                    clearLocalFile(f);
                }
            }
        }

        // 清理照片文件
        File photoDirectory = new File(StorageUtils.getCacheDirectory(AichengApp.instance, true), "photos");
        if (photoDirectory.exists()) {
            File[] files = photoDirectory.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    clearLocalFile(f);
                }
            }
        }

        // CacheClearDoneRunnable runs on the handler's thread 500 ms after the deletions finish.
        activity.handler.postDelayed(new CacheClearDoneRunnable(this), 500);
    }

}
