/*
 * Applies SearchFragment's results on the handler's thread. List loads replace or extend briefList
 * and refresh the adapter; follow and greeting results update buttons or show toasts and dialogs.
 * The upgrade prompts reuse open(), which returns a listener that starts the given activity when
 * its button is pressed.
 */
package com.dorrobex.feed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dorrobex.act.MembershipAct;
import com.dorrobex.act.MembershipSelectAct;
import com.common.util.FollowCache;

import java.util.List;

/** SearchFragment's main-thread messages: 100 new list, 101 next page, 102 load failed, 106-116 follow and say-hi results. */
final class UiHandler extends Handler {
	final SearchFragment fragment;

	UiHandler(SearchFragment fragment) {
		this.fragment = fragment;
	}

	private DialogInterface.OnClickListener open(final Class<?> screen) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				fragment.startActivity(new Intent(fragment.getHostActivity(), screen));
			}
		};
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.isHostFinished()) {
			return;
		}
		switch (msg.what) {
		case 100:
		case 101:
			// 100 replaces the list and 101 appends a page, and an empty page only shows a toast.
			// Example: 20 rows plus an empty 101 still gives 20 rows; an empty 100 leaves none and
			// sets the empty text.
			if (msg.what == 100) {
				fragment.briefList.clear();
			} else if (((List) msg.obj).isEmpty()) {
				fragment.showToast("没有更多的会员了");
			}
			fragment.briefList.addAll((List) msg.obj);
			fragment.adapter.notifyDataSetChanged();
			fragment.pullListView.onRefreshComplete();
			// The empty text is set only when no rows are left and is never reset here; it shows
			// only while the list is empty.
			if (fragment.briefList.isEmpty()) {
				fragment.emptyView.setText("没有找到符合条件的会员");
			}
			break;
		case 102:
			fragment.pullListView.onRefreshComplete();
			fragment.emptyView.setText("加载失败，下拉刷新重试");
			fragment.showToast("网络不给力，请重试");
			break;
		case 106:
			fragment.adapter.notifyDataSetChanged();
			break;
		case 107:
			fragment.showAlertDialog("提示", "AUV,不能关注了，升级会员可以关注更多您中意的TA。", "升级会员", "算了吧",
					open(MembershipAct.class), null);
			break;
		case 108:
			fragment.showToast(msg.arg1 == 1 ? "已经加入关注列表" : "已经取消关注");
			// Marks FollowedListFragment for a reload and reloads FollowCache; arg1 1 means
			// followed, any other value means unfollowed.
			FollowedListFragment.needRefresh = true;
			FollowCache.reload();
			break;
		case 110:
			// msg.obj is the uid as a String. The uid goes into greeted, so after the refresh that
			// row's button is disabled.
			fragment.adapter.greeted.add(Integer.valueOf((String) msg.obj));
			fragment.adapter.notifyDataSetChanged();
			fragment.showToast("已经打了个招呼,请耐心等待回复");
			break;
		case 111:
			fragment.showAlertDialog("提示", "打招呼的免费次数用完了，升级会员打招呼无限制。", "升级会员", "先看看",
					open(MembershipSelectAct.class), null);
			break;
		case 112:
			fragment.showMessageDialog("提示", "您好，您的信息涉嫌违规行为！如有问题，请联系客服小妹。", "确定");
			break;
		case 116:
			fragment.showMessageDialog("提示", "您好，您已经被对方拉黑，不能给Ta发送信息", "确定");
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
