/*
 * List adapter for the message tab that draws three kinds of rows chosen by ListItem.viewType: a
 * heading, a visitor row with an unread badge, and contact rows. Contact rows combine the Contact
 * fields with per-row MailDao queries, keyed by the session uid, for the latest message time and
 * the unread state. Avatar taps go through ContactClickListener to the fragment's handler.
 */
package com.dorrobex.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.act.HomeAct;
import com.dorrobex.model.Contact;
import com.dorrobex.model.MailDao;
import com.common.util.ImageConfig;
import com.common.util.OptionUtil;

import java.util.ArrayList;

final class ContactAdapter extends ArrayAdapter<ListItem> {
	final MessageListFragment fragment;

	public ContactAdapter(MessageListFragment fragment, Context context,
			ArrayList<ListItem> data) {
		super(context, 0, data);
		this.fragment = fragment;
	}

	@Override
	public final int getViewTypeCount() {
		// Must match the number of distinct viewType values, because the list recycles views per
		// type; each type constant must lie between 0 and 2.
		return 3;
	}

	@Override
	public final int getItemViewType(int position) {
		return getItem(position).viewType;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
		// An unknown type is drawn as a contact row, so its ListItem must carry a contact.
		default:
		case MessageListFragment.ITEM_CONTACT:
			if (convertView == null) {
				convertView = fragment.getHostActivity().getLayoutInflater()
						.inflate(R.layout.message_item, null);
			}
			ImageView avatar = (ImageView) convertView
					.findViewById(R.id.avatar);
			TextView nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			ImageView vip = (ImageView) convertView.findViewById(R.id.vip);

			TextView live = (TextView) convertView.findViewById(R.id.live);
			TextView age = (TextView) convertView.findViewById(R.id.age);
			TextView height = (TextView) convertView.findViewById(R.id.weight);
			TextView date = (TextView) convertView.findViewById(R.id.date);
			ImageView message_point = (ImageView) convertView
					.findViewById(R.id.message_point);

			Contact contact = getItem(position).contact;
			ImageConfig.getAvatarLoader().displayImage(contact.avatar, avatar,
					ImageConfig.avatarOptions().build());
			// A new listener is set on each bind, so a recycled row reports the contact it now
			// shows.
			avatar.setOnClickListener(new ContactClickListener(this, contact));

			// An empty nickname falls back to a label picked by the session user's sex (0 gives
			// the first label), or to blank text when there is no session user.
			if (TextUtils.isEmpty(contact.nickname)) {
				if (UserSession.user != null) {
					nickname.setText(UserSession.user.sex == 0 ? "男士" : "女士");
				} else {
					nickname.setText("");
				}
			} else {
				nickname.setText(contact.nickname);
			}
			// The VIP badge shows only for membership 2.
			vip.setVisibility(contact.membership == 2 ? View.VISIBLE : View.GONE);
			live.setText(OptionUtil.getLocation(fragment.getHostActivity(), contact.province,
					contact.province));
			age.setText(contact.age + "岁");
			height.setText(contact.height + "cm");
      
			// 查询最新的消息时间
			try {
				String latestDate = MailDao.getLatestDate(
						fragment.getHostActivity(), UserSession.uid,
						contact.contactId);
				date.setText(latestDate);
			} catch (Exception e) {
				// Any query failure leaves the date blank instead of breaking the row.
				date.setText("");
			}
			boolean unread = false;
			try {
				unread = MailDao.hasUnread(fragment.getHostActivity(),
						UserSession.uid, contact.contactId);
			} catch (Exception e) {
				// A failure counts as no unread mail and shows the no-new drawable.
				unread = false;
			}
			message_point.setImageResource(unread ? R.drawable.contact_new
					: R.drawable.contact_none_new);
			break;
		case MessageListFragment.ITEM_HOME:
			if (convertView == null) {
				convertView = fragment.getHostActivity().getLayoutInflater()
						.inflate(R.layout.message_heading, null);
			}
			break;
		case MessageListFragment.ITEM_VISITOR:
			if (convertView == null) {
				convertView = fragment.getHostActivity().getLayoutInflater()
						.inflate(R.layout.message_pending_item, null);
			}
			TextView unreadPending = (TextView) convertView
					.findViewById(R.id.unread_pending);
			// Casts the host to HomeAct, so this row type needs that activity. A count of 0 or
			// below hides the badge, 1 to 9 shows the digit, and a count above 9, say 12, shows
			// the badge with empty text; VisitorCountReceiver applies the same rule.
			int count = ((HomeAct) fragment.getHostActivity()).newVisitorCount;
			if (count > 0) {
				if (count > 9) {
					unreadPending.setText("");
				} else {
					unreadPending.setText(String.valueOf(count));
				}
				unreadPending.setVisibility(View.VISIBLE);
			} else {
				unreadPending.setVisibility(View.GONE);
			}
			break;
		}
		// Every row, whatever its type, is tagged with the position it is bound to.
		convertView.setTag(position);
		return convertView;
	}
}
