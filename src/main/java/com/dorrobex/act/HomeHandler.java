/*
 * Dispatches HomeAct follow-up work by message code: follow and message badges, an app data
 * reload, login success, a check on the stored login time, a silent Umeng update check and
 * scheduling of the sync job. Unlike the other screen handlers, it does not skip messages when the
 * activity is finishing.
 */
package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorrobex.AichengApp;
import com.dorrobex.PrefSettings;
import com.dorrobex.UserSession;
import com.common.util.SyncHelper;
import com.umeng.update.UmengUpdateAgent;

final class HomeHandler extends Handler {

    final HomeAct activity;

    HomeHandler(HomeAct activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 102: {
                // arg1 carries the value passed to the follow badge.
                HomeAct.updateFollowBadge(this.activity, msg.arg1);
                break;
            }

            case 103: {
                this.activity.updateMessageBadge();
                break;
            }

            case 104: {
                ((AichengApp) this.activity.getApplicationContext()).reload();
                break;
            }

            case 105: {
                HomeAct.onLoginSuccess(this.activity);
                break;
            }

            case 106: {
                // When the login is stale and the user has no monologue, the my-info tab is
                // opened. The last-login time is refreshed either way, so a later 106 sees the new
                // time.
                if (PrefSettings.getInstance().isLoginStale()) {
                    if (UserSession.user != null
                            && TextUtils.isEmpty(UserSession.user.feeling)) {
                        this.activity.tabHost.setCurrentTabByTag("tab_myinfo");
                    }
                }
                PrefSettings.getInstance().updateLastLogin();
                break;
            }

            case 107: {
                // Umeng is set to check only on Wi-Fi and not to pop up on its own, so
                // HomeUpdateListener decides what to show.
                UmengUpdateAgent.setUpdateOnlyWifi(true);
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new HomeUpdateListener(this));
                UmengUpdateAgent.silentUpdate(this.activity);
                break;
            }

            case 109: {
                // A notifyInterval of zero or less leaves the sync job unscheduled.
                if (PrefSettings.getInstance().notifyInterval > 0) {
                    SyncHelper.schedule(this.activity, PrefSettings.getInstance().notifyInterval);
                }
                break;
            }
            
            default: {
                super.handleMessage(msg);
            }
        }
    }

}
