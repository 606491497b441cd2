/*
 * Feeds RecommendDailyAct's grid from activity.items, which RecommendHandler fills with
 * RecommendItem wrappers before it creates this adapter. Cells are recycled, so each bind resets
 * every view from the current item.
 */
package com.dorrobex.act;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.ImageConfig;
import com.dorrobex.R;

/** Square cells of the recommended members: avatar, nickname and age, and the badge of an unpicked one. */
final class RecommendAdapter extends BaseAdapter {
	final RecommendDailyAct activity;

	RecommendAdapter(RecommendDailyAct activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.daily_item, null);
			// Only new cells get the fixed itemWidth by itemHeight from RecommendDailyAct;
			// recycled cells keep that size.
			view.setLayoutParams(new AbsListView.LayoutParams(RecommendDailyAct.itemWidth, RecommendDailyAct.itemHeight));
		}
		RecommendItem item = (RecommendItem) activity.items.get(position);
		ImageConfig.getAvatarLoader().displayImage(item.user.avatar, (ImageView) view.findViewById(R.id.avatar), ImageConfig.avatarOptions().build());
		((TextView) view.findViewById(R.id.name)).setText((item.user.nickName != null ? item.user.nickName : "") + " " + item.user.age + "岁");
		// The badge shows while selected is false, that is on members left out of the greeting.
		view.findViewById(R.id.badge).setVisibility(item.selected ? View.GONE : View.VISIBLE);
		return view;
	}
}
