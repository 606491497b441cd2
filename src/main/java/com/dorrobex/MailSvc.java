package com.dorrobex;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.common.util.ImageConfig;
import com.dorrobex.model.Contact;
import com.dorrobex.model.ContactDao;
import com.dorrobex.model.MailDao;
import com.dorrobex.model.MailItem;
import com.dorrobex.request.SenderInfoReq;
import com.dorrobex.request.GetMailRequest;
import com.dorrobex.request.GetMailResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

import java.util.ArrayList;

/**
 * Background service that fetches mail and posts notifications. Binding is not supported.
 */
public final class MailSvc extends Service {
    Context context = null;
    private GetMailRequest mailTask = null;
    private boolean started = false;

    Handler handler = new ServiceHandler(this);

    public final IBinder onBind(Intent intent) {
        return null;
    }

    public final void onCreate() {
        context = this;
        ((AichengApp)getApplicationContext()).init();

        // The mail poll is only prepared for a logged-in user. Otherwise message 101 is posted to
        // the handler at once.
        if (UserSession.uid > 10289842) {
            mailTask = new GetMailRequest(this);
            mailTask.setListener(new RequestListener() {
                public void onStart(Request req) {
                    handler.sendMessage(handler.obtainMessage(100, ((GetMailResp) req.createResponse()).parseMailList()));
                }

                public void onFinish(Request req) {
                    handler.sendEmptyMessage(101);
                }
            });
        } else {
            handler.sendEmptyMessage(101);
        }
    }

    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands send the poll only once per service instance.
        if (!started && mailTask != null) {
            started = true;
            mailTask.send();
        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    public final void onDestroy() {
        if (started) {
            started = false;
            mailTask.cancel();
            mailTask = null;
        }

        super.onDestroy();
    }

    /**
     * Used when the sender's contact is not stored locally: MsgReceiveCallback stores the fetched
     * profile and posts the notification.
     */
    final void loadSenderAndNotify(final int userId, final int type) {
        SenderInfoReq request = new SenderInfoReq(context, userId, type);
        request.setListener(new MsgReceiveCallback(this));
        request.send();
    }

    /** Posts the notification for the mail from uid (its id); the avatar icon is filled in once loaded. */
    static void handleNotify(MailSvc svc, int uid, String content, String avatar, String nick) {
        Notification notification = new Notification(R.drawable.app_icon, nick + " " + content, System.currentTimeMillis());
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        if (PrefSettings.getInstance().notifySound) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if (PrefSettings.getInstance().notifyVibrate) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        ImageConfig.getLoader().loadImage(avatar, ImageConfig.avatarOptions().build(),
                new IconLoadListener(svc, nick, content, notification, uid));
    }

    /**
     * Stores the batch, then notifies about at most five of its mails.
     */
    static void handleBatch(MailSvc svc, ArrayList list) {
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // A mail from support (1000) reloads the user's profile, at most once per batch.
                if (((MailItem) list.get(i)).contactId == 1000) {
                    ((AichengApp) svc.getApplicationContext()).reload();
                    break;
                }
            }
        }

        MailDao.insertMails(svc.context, list);

        if (list != null && list.size() > 0) {
            int size = list.size();
            int count = 0;
            for (int i = 0; i < size; i++) {
                // Every mail counts toward the limit of five, including types that post no
                // notification.
                count++;
                MailItem mail = (MailItem) list.get(i);
                // Only types 1 and 2 notify, and both need a stored nickname and avatar URL.
                // Message 102 carries the sender id in arg1.
                if (mail.type == 1 || mail.type == 2) {
                    int senderId = mail.contactId;
                    Contact contact = ContactDao.getContact(svc.context, UserSession.uid, senderId);
                    if (contact != null && !TextUtils.isEmpty(contact.nickname) && !TextUtils.isEmpty(contact.avatar)) {
                        String text = mail.type == 1 ? "\u7ed9\u4f60\u53d1\u4e86\u4e00\u6761\u79c1\u4fe1" : "\u7ed9\u4f60\u6253\u4e86\u4e00\u4e2a\u62db\u547c";
                        svc.handler.sendMessage(svc.handler.obtainMessage(102, senderId, 0, new NotifyPayload(contact.avatar, contact.nickname, text)));
                    } else {
                        // Sender unknown locally, fetch it first
                        svc.loadSenderAndNotify(senderId, mail.type);
                    }
                }

                // Notify about at most five mails
                if (count >= 5) {
                    return;
                }
            }
        }
    }
}
