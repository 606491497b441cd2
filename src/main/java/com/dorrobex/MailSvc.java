package com.dorrobex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import com.elmeria.act.HomeAct;
import com.elmeria.db.Contact;
import com.elmeria.db.ContactDao;
import com.elmeria.db.Mail;
import com.elmeria.db.MailDao;
import com.elmeria.task.MailHandler;
import com.elmeria.task.NotifyTask;
import com.elmeria.util.ImageCache;

import java.util.ArrayList;

/**
 * Background service that fetches mail and posts notifications. Binding is not supported.
 */
public final class MailSvc extends Service {
    Context context = null;
    private Thread worker = null;
    private boolean started = false;

    MailHandler mailTask = null;

    Handler handler = new MailSvcHandler(this);

    public final IBinder onBind(Intent arg) {
        return null;
    }

    public final void onCreate() {
        context = this;
        ((AichengApp)getApplicationContext()).init();

        // The worker is only prepared for a user whose id is above the threshold. Otherwise
        // message 101 is posted to the handler at once.
        if (AppState.user != null && AppState.user.id > 10289842) {
            worker = new Thread(new MailWorker(this));
        } else {
            handler.sendEmptyMessage(101);
        }
    }

    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands must not start the same thread twice, which would throw
        // IllegalThreadStateException.
        if (!started && worker != null) {
            worker.start();
            started = true;
        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    public final void onDestroy() {
        if (started) {
            started = false;
            worker = null;
        }

        super.onDestroy();
    }

    /**
     * Used when the sender's contact is not stored locally. The listener receives the fetched
     * sender info.
     */
    final void showResult(final int userId, final int type) {
        NotifyTask notifyTask = new NotifyTask(context);
        notifyTask.setUserId(userId);
        notifyTask.setType(type);
        notifyTask.setListener(new SenderInfoListener(this));
        notifyTask.start();
    }

    static void showNotification(MailSvc svc, int notifyId, String avatarUrl, String text) {
        Notification notification = new Notification(2130837556, text, System.currentTimeMillis());
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        if (ConfigManager.getInstance().notifySound) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if (ConfigManager.getInstance().notifyVibrate) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // When no bitmap comes back, the view shows the icon resource instead.
        Bitmap avatar = null;
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatar = ImageCache.get(AppPaths.avatarKey).getBitmap(avatarUrl);
        }

        RemoteViews views = new RemoteViews(svc.context.getPackageName(), 2130903077);
        if (avatar != null) {
            views.setImageViewBitmap(2131230898, avatar);
        } else {
            views.setImageViewResource(2131230898, 2130837556);
        }
        views.setTextViewText(2131230900, text);

        // Tapping the notification opens the mail tab
        Intent intent = new Intent(svc.context, HomeAct.class);
        intent.putExtra("tab_idx", 3);
        PendingIntent pendingIntent = PendingIntent.getActivity(svc.context, 0, intent, 0);
        notification.contentView = views;
        notification.contentIntent = pendingIntent;

        NotificationManager manager = (NotificationManager) svc.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting failures are ignored so that one bad notification does not stop mail handling.
        try {
            manager.notify(notifyId, notification);
        } catch (Exception e) {
        }
    }

    /**
     * Message 101 is sent only for a null or empty list. A non-empty list ends without it.
     */
    static void handleMails(MailSvc svc, ArrayList list) {
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // A mail from sender 1000 restarts the mail task before the mails are saved, at
                // most once per batch.
                if (((Mail) list.get(i)).senderId == 1000) {
                    ((AichengApp) svc.getApplicationContext()).refreshMail();
                    break;
                }
            }
        }

        MailDao.save(svc.context, list);

        if (list != null && list.size() > 0) {
            int size = list.size();
            int count = 0;
            for (int i = 0; i < size; i++) {
                // Every mail counts toward the limit of five, including types that post no
                // notification.
                count++;
                Mail mail = (Mail) list.get(i);
                // Only types 1 and 2 notify, and both need a stored nickname and avatar URL.
                // Message 102 carries the sender id in arg1 and an (avatarUrl, text) pair.
                if (mail.type == 1) {
                    int senderId = mail.senderId;
                    Contact contact = ContactDao.get(svc.context, AppState.userId, senderId);
                    if (contact != null && !TextUtils.isEmpty(contact.nickname) && !TextUtils.isEmpty(contact.avatarUrl)) {
                        String avatarUrl = contact.avatarUrl;
                        String text = contact.nickname + " \u7ed9\u4f60\u53d1\u4e86\u4e00\u6761\u79c1\u4fe1";
                        svc.handler.sendMessage(svc.handler.obtainMessage(102, senderId, 0, new Pair(avatarUrl, text)));
                    } else {
                        // Sender unknown locally, fetch it first
                        svc.showResult(senderId, 1);
                    }
                } else if (mail.type == 2) {
                    int senderId = mail.senderId;
                    Contact contact = ContactDao.get(svc.context, AppState.userId, senderId);
                    if (contact != null && !TextUtils.isEmpty(contact.nickname) && !TextUtils.isEmpty(contact.avatarUrl)) {
                        String avatarUrl = contact.avatarUrl;
                        String text = contact.nickname + " \u7ed9\u4f60\u6253\u4e86\u4e00\u4e2a\u62db\u547c";
                        svc.handler.sendMessage(svc.handler.obtainMessage(102, senderId, 0, new Pair(avatarUrl, text)));
                    } else {
                        svc.showResult(senderId, 2);
                    }
                }

                // Notify about at most five mails
                if (count >= 5) {
                    return;
                }
            }
            return;
        }

        svc.handler.sendEmptyMessage(101);
    }
}
