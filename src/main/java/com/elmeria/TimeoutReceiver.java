package com.elmeria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elmeria.util.HashUtil;
import com.elmeria.util.RefreshScheduler;

public final class TimeoutReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, Intent intent)
    {
        ((AichengApp) context.getApplicationContext()).init();

        // init() runs first because it creates the ConfigManager that load() uses.
        ConfigManager.getInstance().load();

        String action = intent.getAction();

        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            NetReceiver.updateConnectivity(context);

            if (!NetReceiver.connected) return;

            if (AppState.userId > 10289842)
            {
                boolean allowed = HashUtil.isMailCheckEnabled(context) && HashUtil.isMailCheckAllowed(context);
                if (!allowed) {
                    // Otherwise check at most once a minute
                    long now = System.currentTimeMillis();
                    long minInterval = 60000L;

                    // lastCheckTime only advances when a check passes this throttle. An unlock 30
                    // s after the last check returns early, while one at 61 s proceeds.
                    if (minInterval > (now - ConfigManager.getInstance().lastCheckTime)) {
                        return;
                    } else {
                        ConfigManager.getInstance().setLastCheckTime(now);
                    }
                }

                context.startService(new Intent(context, MailSvc.class));
            }

            return;
        } else if ("elmeria.action.REFRESH_MAIL".equals(
                action)) {
            // The next refresh is scheduled before the connectivity check, so the chain continues
            // while offline.
            RefreshScheduler.schedule(context, ConfigManager.getInstance().refreshInterval);
            NetReceiver.updateConnectivity(context);

            if (!NetReceiver.connected) return;

            if (AppState.userId > 10289842)
                context.startService(new Intent(context, MailSvc.class));

            return;
        }
    }

    /**
     * Unlike the unlock path, no one-minute throttle applies here. Both mail-check conditions must
     * hold.
     */
    public static void startServiceIfOnline(Context context)
    {
        NetReceiver.updateConnectivity(context);
        if (NetReceiver.connected) {
            if (HashUtil.isMailCheckEnabled(context)) {
                if (HashUtil.isMailCheckAllowed(context)) {
                    context.startService(new Intent(context, MailSvc.class));
                }
            }
        }
    }
}
