/*
 * Binds search results to rows and sends each row's two button clicks to SearchFragment's static
 * helpers. Each click passes the member's uid both as an int and as a string tag. A button looks
 * done based on two sources: for say-hi, the greeted set that UiHandler fills after a greeting;
 * for follow, SearchFragment's cache. Both are read on every bind.
 */
package com.dorrobex.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.entity.BriefEntity;
import com.common.util.ImageConfig;
import com.common.util.OptionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Search result rows: avatar, name, summary, monologue, say-hi and follow buttons. Row ids are uids. */
final class BriefAdapter extends BaseAdapter {
	static final String GREETING = "[打招呼] 很想认识你，期待回复。";
	final SearchFragment fragment;
	final Activity activity;
	/**
	 * A raw list of BriefEntity; getItemId and getView cast each element, so any other type fails
	 * there.
	 */
	final ArrayList list;
	/** uids greeted from this list; their say-hi button is disabled */
	final Set<Integer> greeted = new HashSet<Integer>();

	BriefAdapter(SearchFragment fragment, Activity activity, ArrayList list) {
		this.fragment = fragment;
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The uid doubles as the row id.
		return ((BriefEntity) list.get(position)).uid;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reused rows keep their old contents, so every view below is set again.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_search_brief, null);
		}
		final BriefEntity item = (BriefEntity) list.get(position);
		((TextView) view.findViewById(R.id.name)).setText(item.nickName);
		((TextView) view.findViewById(R.id.info)).setText(
				OptionUtil.formatUserInfo(activity, item.age, item.province) + " " + item.height + "cm");
		((TextView) view.findViewById(R.id.feeling)).setText(item.feeling == null ? "" : item.feeling);
		view.findViewById(R.id.vip).setVisibility(item.membership == 2 ? View.VISIBLE : View.GONE);
		ImageConfig.getAvatarLoader().displayImage(item.avatar, (ImageView) view.findViewById(R.id.avatar),
				ImageConfig.avatarOptions().build());

		// The uid as text; UiHandler's greeting case parses a string back into an Integer for
		// greeted.
		final String tag = String.valueOf(item.uid);
		Button hi = (Button) view.findViewById(R.id.btn_hi);
		// Greeted rows get a disabled button labelled as done. The set is checked on every bind,
		// so a reused view never keeps another member's state.
		boolean done = greeted.contains(item.uid);
		hi.setEnabled(!done);
		hi.setText(done ? "已打招呼" : "打招呼");
		hi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchFragment.sendMail(fragment, GREETING, item.uid, tag);
			}
		});
		// followed is fixed at bind time, so a click asks for the opposite of what the row showed.
		// The label changes only when the row is bound again.
		final boolean followed = SearchFragment.isCached(fragment, item.uid);
		Button follow = (Button) view.findViewById(R.id.btn_follow);
		follow.setText(followed ? "取消关注" : "加关注");
		follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchFragment.setFollow(fragment, !followed, item.uid, tag);
			}
		});
		return view;
	}
}
