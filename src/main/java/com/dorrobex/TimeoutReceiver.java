/*
 * Decides, on screen unlock or on the refresh broadcast, whether to start MailSvc. Both paths need
 * init(), a fresh connectivity check and a uid above 10289842. The refresh path re-arms the next
 * check first, so the chain continues while offline. When notifications are disabled, the unlock
 * path throttles starts with the stored checkTime.
 */
package com.dorrobex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.util.SyncHelper;

public final class TimeoutReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, Intent intent)
    {
        ((AichengApp) context.getApplicationContext()).init();

        // init() runs first because it creates the PrefSettings that loadUserInfo() uses.
        PrefSettings.getInstance().loadUserInfo();

        String action = intent.getAction();

        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            NetReceiver.updateNetworkState(context);

            if (!NetReceiver.connected) return;

            if (UserSession.uid > 10289842)
            {
                boolean allowed = PrefSettings.getInstance().notifyEnable;
                if (!allowed) {
                    // Otherwise check at most once a minute
                    long now = System.currentTimeMillis();
                    long minInterval = 60000L;

                    // With checkTime 30 s ago, 60000 > 30000, so nothing starts; once 60 s or more
                    // have passed, checkTime moves to now and the service starts.
                    if (minInterval > (now - PrefSettings.getInstance().checkTime)) {
                        return;
                    } else {
                        PrefSettings.getInstance().setCheckTime(now);
                    }
                }

                context.startService(new Intent(context, MailSvc.class));
            }

            return;
        } else if ("dorrobex.action.REFRESH_MAIL".equals(
                action)) {
            // Scheduled before the connectivity and login checks, so a failed check still leaves
            // the next refresh armed.
            SyncHelper.schedule(context, PrefSettings.getInstance().notifyInterval);
            NetReceiver.updateNetworkState(context);

            if (!NetReceiver.connected) return;

            if (UserSession.uid > 10289842)
                context.startService(new Intent(context, MailSvc.class));

            return;
        }
    }

    /**
     * Unlike the unlock path, no one-minute throttle applies here. The mail check must be enabled.
     */
    public static void tryStartService(Context context)
    {
        NetReceiver.updateNetworkState(context);
        if (NetReceiver.connected) {
            if (PrefSettings.getInstance().notifyEnable) {
                context.startService(new Intent(context, MailSvc.class));
            }
        }
    }

    /** Starts the chain of mail checks at the user's interval. */
    public static void schedule(Context context)
    {
        SyncHelper.schedule(context, PrefSettings.getInstance().notifyInterval);
    }
}
