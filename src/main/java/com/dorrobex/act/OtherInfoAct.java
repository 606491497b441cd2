/*
 * Shows another member's profile. onCreate reads the brief from the intent, wires the buttons,
 * subscribes to FollowCache and calls reloadUser, which clears the views and sends five requests
 * for uid. bindPhotos, bindUserInfo and bindTerms render photoList, userInfo and terms once those
 * are set; the fields are package-private so the listener classes can reach them. Clicks send
 * follow, greeting, block or match requests, or open chat, report, trends or an upgrade prompt.
 */
package com.dorrobex.act;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.entity.BriefEntity;
import com.dorrobex.entity.PhotoEntity;
import com.dorrobex.entity.SearchTerms;
import com.dorrobex.entity.UserInfo;
import com.dorrobex.request.AddShieldReq;
import com.dorrobex.request.GetBlockStateReq;
import com.dorrobex.request.GetMatchListReq;
import com.dorrobex.request.GetUserInfoReq;
import com.dorrobex.request.GetUserTrendCntReq;
import com.dorrobex.request.SendMailReq;
import com.dorrobex.request.SetFollowReq;
import com.dorrobex.request.GetPhotoListReq;
import com.dorrobex.request.TermsLoader;
import com.common.util.CommonUtils;
import com.common.util.FollowCacheListener;
import com.common.util.FollowCache;
import com.common.util.ImageConfig;
import com.common.util.OptionUtil;

import java.util.ArrayList;
import java.util.List;

/** Another member's profile ("user_info"; "disable_msg" hides say-hi and chat): photos, terms, follow, say hi, block, next, report. */
public class OtherInfoAct extends BaseAct {
	/**
	 * Brief from the intent; reloadUser shows it at once and takes uid from it.
	 */
	BriefEntity currentUser;
	int uid;
	UserInfo userInfo;
	ArrayList<PhotoEntity> photoList;
	SearchTerms terms;
	List matchList;
	/**
	 * Follow list from FollowCache, replaced by FollowChangeListener on each change and searched
	 * by isFollowed.
	 */
	List follows;
	/**
	 * isBlocked treats 1 as blocked.
	 */
	int blockState;
	boolean hasTrends;
	Button nextButton;
	Button followButton;
	Button blacklistButton;
	TextView trendText;
	/**
	 * Registered with FollowCache in onCreate and removed in onDestroy, so the cache stops calling
	 * into a destroyed screen.
	 */
	private FollowCacheListener followListener = new FollowChangeListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_other_info);
		handler = new OtherInfoHandler(this);
		currentUser = getIntent().getParcelableExtra("user_info");
		// Without a brief there is nothing to show, so the screen closes before registering
		// anything or sending requests.
		if (currentUser == null) {
			finish();
			return;
		}
		if (getIntent().getBooleanExtra("disable_msg", false)) {
			findViewById(R.id.btn_hi).setVisibility(View.GONE);
			findViewById(R.id.btn_chat).setVisibility(View.GONE);
		}
		nextButton = (Button) findViewById(R.id.btn_next);
		followButton = (Button) findViewById(R.id.btn_follow);
		blacklistButton = (Button) findViewById(R.id.btn_block);
		trendText = (TextView) findViewById(R.id.trend_text);
		int[] clickable = { R.id.nav_back, R.id.btn_report, R.id.btn_hi, R.id.btn_chat, R.id.btn_follow, R.id.btn_block,
				R.id.btn_next, R.id.trend_text, R.id.last_login };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
		((GridView) findViewById(R.id.photo_grid)).setOnItemClickListener(new PhotoItemClickListener(this));

		// The listener is added before the first read, so a change after getFollows still arrives;
		// 106 is posted once follows is set, so its handling sees the list.
		FollowCache.addListener(followListener);
		follows = FollowCache.getFollows();
		handler.sendEmptyMessage(106);
		reloadUser();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FollowCache.removeListener(followListener);
	}

	/** Shows currentUser's brief and loads the profile, photos, terms, trend count and block state of uid. */
	final void reloadUser() {
		uid = currentUser.uid;
		((TextView) findViewById(R.id.title)).setText(currentUser.nickName);
		((TextView) findViewById(R.id.name)).setText(currentUser.nickName);
		((TextView) findViewById(R.id.info)).setText(OptionUtil.formatUserInfo(this, currentUser.age, currentUser.province)
				+ " " + currentUser.height + "cm");
		ImageConfig.getAvatarLoader().displayImage(currentUser.avatar, (ImageView) findViewById(R.id.avatar),
				ImageConfig.avatarOptions().build());
		((TextView) findViewById(R.id.feeling)).setText("");
		((TextView) findViewById(R.id.terms)).setText("");
		((TextView) findViewById(R.id.last_login)).setText("");
		trendText.setText("Ta的动态(0)");
		hasTrends = false;
		photoList = new ArrayList<PhotoEntity>();
		bindPhotos();
		// Next is enabled again after a tap on next disabled it, and block starts disabled for
		// each member shown.
		nextButton.setEnabled(true);
		blacklistButton.setEnabled(false);
		handler.sendEmptyMessage(106);

		// The five requests are independent and each reports through its own listener, so they may
		// complete in any order.
		GetUserInfoReq infoReq = new GetUserInfoReq(this);
		infoReq.setUid(uid);
		infoReq.setListener(new ProfileListener(this));
		infoReq.send();
		GetPhotoListReq photoReq = new GetPhotoListReq(this);
		photoReq.setUserId(uid);
		photoReq.setListener(new PhotoListListener(this));
		photoReq.send();
		TermsLoader termsReq = new TermsLoader(this);
		termsReq.setUserId(uid);
		termsReq.setListener(new TermsListener(this));
		termsReq.send();
		GetUserTrendCntReq trendReq = new GetUserTrendCntReq(this, uid);
		trendReq.setListener(new TrendCountListener(this));
		trendReq.send();
		GetBlockStateReq blockReq = new GetBlockStateReq(this);
		blockReq.setUid(uid);
		blockReq.setListener(new BlockStateListener(this));
		blockReq.send();
	}

	final void bindPhotos() {
		((GridView) findViewById(R.id.photo_grid)).setAdapter(new PhotoGridAdapter(this, this, photoList));
		// A new adapter is set on each call; the empty-photo view shows only when photoList has no
		// entries.
		findViewById(R.id.photo_empty).setVisibility(photoList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	final void bindUserInfo() {
		((TextView) findViewById(R.id.name)).setText(userInfo.nickName);
		((TextView) findViewById(R.id.info)).setText(OptionUtil.formatUserInfo(this, CommonUtils.getAge(userInfo.birthday),
				userInfo.province) + (userInfo.height > 0 ? " " + userInfo.height + "cm" : ""));
		((TextView) findViewById(R.id.feeling)).setText(userInfo.feeling == null ? "" : userInfo.feeling);
		findViewById(R.id.vip).setVisibility(userInfo.membership == 2 ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.last_login)).setText("最近登录：" + (isMember() ? userInfo.lastLogin : "升级会员可见"));
		ImageConfig.getAvatarLoader().displayImage(userInfo.avatar, (ImageView) findViewById(R.id.avatar),
				ImageConfig.avatarOptions().build());
	}

	final void bindTerms() {
		// Category 0 means no region limit.
		String region = terms.category == 0 ? "不限" : OptionUtil.getLocation(this, terms.category, terms.category);
		String[] education = getResources().getStringArray(R.array.education);
		String[] income = getResources().getStringArray(R.array.residence);
		((TextView) findViewById(R.id.terms)).setText("地区：" + region + "  年龄：" + range(terms.minAge, terms.maxAge)
				+ "  身高：" + range(terms.minHeight, terms.maxHeight) + "\n学历：" + pick(education, terms.education)
				+ "  收入：" + pick(income, terms.residence));
	}

	private static String range(int from, int to) {
		// -99999999 at either end means unlimited: (20, 30) gives "20-30", (20, -99999999) gives
		// 不限.
		return from == -99999999 || to == -99999999 ? "不限" : from + "-" + to;
	}

	private static String pick(String[] labels, int index) {
		// An index outside the array falls back to the first label, e.g. -1 shows labels[0].
		return index >= 0 && index < labels.length ? labels[index] : labels[0];
	}

	/**
	 * Static so OtherPhotoPagerAdapter can ask too; false when the session has no user.
	 */
	static boolean isMember() {
		return UserSession.user != null && UserSession.user.membership == 2;
	}

	final boolean isFollowed() {
		// A null list counts as not followed.
		if (follows != null) {
			for (Object o : follows) {
				if (((BriefEntity) o).uid == uid) {
					return true;
				}
			}
		}
		return false;
	}

	final boolean isBlocked() {
		return blockState == 1;
	}

	private void sayHi(String content) {
		SendMailReq req = new SendMailReq(this);
		// The greeting goes out as a mail of type 2, and SayHiListener is given uid and content.
		req.setMail(uid, content, 2);
		req.setListener(new SayHiListener(this, uid, content));
		req.send();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_follow:
			// Follow toggles: a member already followed is sent 2, any other 1, and FollowListener
			// gets the intended state.
			boolean follow = !isFollowed();
			SetFollowReq followReq = new SetFollowReq(this);
			followReq.setFollow(uid, follow ? 1 : 2);
			followReq.setListener(new FollowListener(this, follow));
			followReq.send();
			break;
		case R.id.btn_hi:
			View content = getLayoutInflater().inflate(R.layout.dialog_say_hi, null);
			final String[] greetings = getResources().getStringArray(R.array.mem_greetings);
			ListView list = (ListView) content.findViewById(R.id.greetings);
			list.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, greetings));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The dialog field is assigned below before show, so it is set by the time an
					// item can be clicked.
					dialog.dismiss();
					sayHi(greetings[position]);
				}
			});
			content.findViewById(R.id.btn_cancel).setOnClickListener(new DialogDismissListener(this));
			dialog = new Dialog(this);
			dialog.setTitle("打招呼");
			dialog.setContentView(content);
			dialog.show();
			break;
		case R.id.btn_chat:
			Intent chat = new Intent(this, ChatAct.class);
			chat.putExtra("uid", uid);
			chat.putExtra("user_info", currentUser);
			chat.putExtra("from_otherinfo", true);
			startActivity(chat);
			break;
		case R.id.btn_block:
			// Disabled before sending, so repeated taps cannot start a second block request.
			blacklistButton.setEnabled(false);
			AddShieldReq blockReq = new AddShieldReq(this);
			blockReq.setShieldUserId(uid);
			blockReq.setListener(new BlacklistListener(this));
			blockReq.send();
			break;
		case R.id.btn_next:
			// Disabled until reloadUser enables it again, so one tap sends one match request.
			nextButton.setEnabled(false);
			GetMatchListReq matchReq = new GetMatchListReq(this);
			matchReq.setUid(uid);
			matchReq.setListener(new MatchListListener(this));
			matchReq.send();
			break;
		case R.id.btn_report:
			Intent report = new Intent(this, FeedbackAct.class);
			// Report mode 3, carrying the member's id and nickname.
			report.putExtra("msg_type", 3);
			report.putExtra("black_uset_id", uid);
			report.putExtra("black_nick_name", currentUser.nickName);
			startActivity(report);
			break;
		case R.id.trend_text:
			// hasTrends is false after each reloadUser, so taps do nothing until it is set true.
			if (hasTrends) {
				startActivity(new Intent(this, UserTrendAct.class).putExtra("uid", uid));
			}
			break;
		case R.id.last_login:
			// For members the tap does nothing; others are offered the upgrade.
			if (!isMember()) {
				showConfirmDialog("提示", "升级会员即可查看Ta的最近登录时间。", "升级会员", "算了吧",
						new MembershipDialogListener(this), new DialogCancelListener(this));
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
