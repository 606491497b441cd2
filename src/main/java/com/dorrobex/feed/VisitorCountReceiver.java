/*
 * Receiver for the visitor count refresh action that updates the unread badge in the message
 * list's top row in place, without touching the adapter.
 */
package com.dorrobex.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.act.HomeAct;

final class VisitorCountReceiver extends BroadcastReceiver {
	final MessageListFragment fragment;

	VisitorCountReceiver(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!"dorrobex.action.REFRESH_VISITOR_COUNT".equals(intent
				.getAction())) {
			return;
		}
		if (fragment.listView == null) {
			return;
		}
		// Goes on only when position 0 is the first visible child and contains an unread_pending
		// view; otherwise ContactAdapter applies the count the next time that row is bound.
		if (fragment.listView.getFirstVisiblePosition() != 0) {
			return;
		}
		if (fragment.listView.getChildAt(0) == null) {
			return;
		}
		TextView unreadView = (TextView) fragment.listView.getChildAt(0)
				.findViewById(R.id.unread_pending);
		if (unreadView == null) {
			return;
		}
		// Same badge rule as ContactAdapter: 1 to 9 shows the digit, above 9 shows empty text, and
		// 0 or below hides it.
		int count = ((HomeAct) fragment.getHostActivity()).newVisitorCount;
		if (count > 0) {
			if (count > 9) {
				unreadView.setText("");
			} else {
				unreadView.setText(String.valueOf(count));
			}
			unreadView.setVisibility(View.VISIBLE);
		} else {
			unreadView.setVisibility(View.GONE);
		}
	}
}
