/*
 * Receives the result of the silent Umeng update check. On status 0, the SDK's value for an
 * available update, it shows both an update notification and the update dialog over HomeAct.
 */
package com.dorrobex.act;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class HomeUpdateListener implements UmengUpdateListener { // Umeng Update

    final HomeHandler handler;

    HomeUpdateListener(HomeHandler homeHandler) {
        this.handler = homeHandler;
    }

    @Override
    public final void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        if (0 == updateStatus) {
            UmengUpdateAgent.showUpdateNotification(this.handler.activity, updateInfo);
            UmengUpdateAgent.showUpdateDialog(this.handler.activity, updateInfo);
        }
    }

}
