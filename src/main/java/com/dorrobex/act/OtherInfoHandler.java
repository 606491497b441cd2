/*
 * Handler for OtherInfoAct that updates the profile screen for the codes the request listeners in
 * this package post. Those listeners first store results in activity fields such as photoList,
 * userInfo, terms, matchList, blockState and follows, and only then post a code, so each case
 * reads fields already set. Codes 107 and 111 open upgrade dialogs whose button listeners hold
 * this handler to reach the activity.
 */
package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorrobex.entity.BriefEntity;
import com.dorrobex.feed.BlacklistFragment;
import com.dorrobex.feed.FollowedListFragment;
import com.common.util.FollowCache;

/**
 * 主线程消息处理器
 * 
 */
final class OtherInfoHandler extends Handler {
	
	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	OtherInfoHandler(OtherInfoAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Codes that arrive once the activity is finishing are ignored.
		if (activity.isFinishing()) {
			return;
		}
		
		switch (msg.what) {
		case 100:
			activity.nextButton.setEnabled(true);
			break;
		case 101:
			activity.bindPhotos();
			break;
		case 102:
			activity.bindUserInfo();
			break;
		case 103:
			activity.bindTerms();
			break;
		// 刷新关注按钮
		case 106:
			// The label follows isFollowed(), and the button is re-enabled once follows are
			// refreshed.
			activity.followButton.setText(activity.isFollowed() ? "取消关注" : "加关注");
			activity.followButton.setEnabled(true);
			break;
		// 不能再关注用户
		case 107:
			activity.showConfirmDialog("提示", "AUV,不能关注了，升级会员可以关注更多您中意的TA。", "升级会员", "算了吧", new FollowLimitMemberListener(this), new FollowLimitSingleListener(this));
			break;
		// 关注状态修改成功
		case 108:
			// Marks the followed list for refresh, then reloads follows.
			FollowedListFragment.needRefresh = true;
			activity.showToast(msg.arg1 == 1 ? activity.currentUser.nickName + "已经被加入关注列表" : "已经取消对" + activity.currentUser.nickName + "的关注");
			FollowCache.reload();
			break;
		// 切换到另一个会员
		case 109:
			// A null or empty list gives a toast; otherwise the first match becomes the current
			// user, its uid is copied to activity.uid and the page reloads.
			if (activity.matchList == null || activity.matchList.size() == 0) {
				activity.showToast("没有更多的符合条件的会员");
			}
			else {
				activity.currentUser = (BriefEntity) activity.matchList.get(0);
				activity.uid = activity.currentUser.uid;
				activity.reloadUser();
			}
			break;
		// 打招呼成功
		case 110:
			// Only arg1 2 shows a toast; SayHiListener always sends its mode, 2, so other values
			// do nothing.
			switch (msg.arg1) {
			case 2:
				activity.showToast("已经向" + activity.currentUser.nickName + "打了个招呼,请耐心等待回复");
				break;
			}
			break;
		// 不能再打招呼
		case 111:
			activity.showConfirmDialog("提示", "打招呼的免费次数用完了，升级会员打招呼无限制。", "升级会员", "先看看", new SayHiLimitMemberListener(this), new SayHiLimitSingleListener(this));
			break;
		// 打招呼信息涉嫌违规
		case 112:
			activity.showMessageDialog("提示", "您好，您的信息涉嫌违规行为！如有问题，请联系客服小妹。", "确定");
			break;
		// 加入黑名单成功
		case 113:
			activity.showToast("该用户已经被拉黑，您可以在黑名单中查看");
			BlacklistFragment.needRefresh = true;
			activity.blacklistButton.setVisibility(View.GONE);
			break;
		// 加入黑名单失败
		case 114:
			activity.showToast("网络不给力，请重试");
			activity.blacklistButton.setEnabled(true);
			break;

		case 115:
			// Hides the button when isBlocked() is true and shows it otherwise, re-enabling it in
			// both cases.
			activity.blacklistButton.setVisibility(activity.isBlocked() ? View.GONE : View.VISIBLE);
			activity.blacklistButton.setEnabled(true);
			break;
		case 116:
			activity.showMessageDialog("提示", "您好，您已经被对方拉黑，不能给Ta发送信息", "确定");
			break;
		// 更新动态统计
		case 117:
			// arg1 carries the count from TrendCountListener: 3 sets hasTrends true and the label
			// to Ta的动态(3), while 0 sets hasTrends false.
			activity.hasTrends = msg.arg1 > 0;
			activity.trendText.setText("Ta的动态(" + msg.arg1 + ")");
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
