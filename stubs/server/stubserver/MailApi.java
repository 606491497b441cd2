package stubserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.regex.Pattern;

import org.json.JSONException;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Reply;
import stubserver.Store.Mail;
import stubserver.Store.User;

/** Stand-in for the app's server: sending mail (private message, greeting, feedback/report) and deleting contacts. */
final class MailApi {
	static final int FREE_PRIVATE_PER_DAY = 5;
	private static final Pattern CONTACT = Pattern.compile("\\d{5,}|@");

	static void register(ApiServer s) {
		s.on("000008", MailApi::send);
		s.on("000024", c -> delete(c, c.body.optInt("contactUid")));
		s.on("000025", c -> delete(c, 0));
	}

	/** Phone, QQ or e-mail: a run of 5+ digits or an @. */
	static boolean hasContact(String text) {
		return CONTACT.matcher(text).find();
	}

	/** 000008: 3 = receiver blocked the sender, 2 = contact details from a non-VIP, 1 = free private messages for today used up, 0 = stored. */
	static Reply send(Call c) throws JSONException {
		User me = c.me();
		int to = c.body.optInt("uid"), type = c.body.optInt("type");
		String content = c.body.optString("content");
		if (c.store.blocked(to, me.uid))
			return Reply.state(3);
		if (to != 1000 && !me.vip() && hasContact(content))
			return Reply.state(2);
		long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		if (type == 1 && to != 1000 && me.membership2 != 2 && c.store.mails.stream()
				.filter(m -> m.from == me.uid && m.type == 1 && m.to != 1000 && m.time >= today).count() >= FREE_PRIVATE_PER_DAY)
			return Reply.state(1);
		c.store.mails.add(new Mail(c.store.nextId(), me.uid, to, type, content));
		return Reply.ok();
	}

	/** Drops the caller's mails from contact (0 = from everyone). */
	static Reply delete(Call c, int contact) {
		int me = c.me().uid;
		for (Mail m : c.store.mails)
			if (m.to == me && (contact == 0 || m.from == contact))
				m.deleted = true;
		return Reply.ok();
	}
}
