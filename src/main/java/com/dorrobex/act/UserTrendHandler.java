/*
 * Applies UserTrendAct's page results on the handler's thread: code 100 replaces the adapter with
 * the first page, 101 appends a page, and 102 reports a failure.
 */
package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class UserTrendHandler extends Handler {
	final UserTrendAct activity;

	UserTrendHandler(UserTrendAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		// first page
		case 100:
			activity.adapter = new UserTrendAdapter(activity, (ArrayList) msg.obj);
			activity.listView.setAdapter(activity.adapter);
			break;
		// next page
		case 101:
			ArrayList items = (ArrayList) msg.obj;
			if (items.size() == 0) {
				activity.showToast("没有更多动态了");
			} else {
				// pageIndex counts only the non-empty pages that were appended.
				activity.pageIndex++;
				activity.adapter.addAll(items);
			}
			break;
		// loading failed
		case 102:
			activity.showToast("加载失败，请检查网络后再试");
			break;
		default:
			super.handleMessage(msg);
			return;
		}
		// After any of the three codes both pull directions are enabled again and the refresh
		// indicator stops; unknown codes return early and skip this.
		activity.trendList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		activity.trendList.onRefreshComplete();
	}
}
