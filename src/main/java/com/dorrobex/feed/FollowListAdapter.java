/*
 * Binds each follow-list entry to a reused other_user_info row: a name, a verified icon, an age
 * and province line, two counters and an avatar handed to the image loader. A row is inflated only
 * when no recycled view is offered, so getView rewrites every field on each call. The follow
 * button is hidden on every row of this list.
 */
package com.dorrobex.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.entity.BriefEntity;
import com.common.util.ImageConfig;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.common.util.OptionUtil;

import java.util.List;

final class FollowListAdapter extends ArrayAdapter<BriefEntity> {
	final FollowListFragment owner;

	public FollowListAdapter(FollowListFragment owner, Context context,
			List<BriefEntity> items) {
		super(context, R.layout.other_user_info, items);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater vi = owner.getHostActivity().getLayoutInflater();
			view = vi.inflate(R.layout.other_user_info, null);
		}
		BriefEntity item = getItem(position);
		ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
		TextView name = (TextView) view.findViewById(R.id.name);
		ImageView verifiedView = (ImageView) view.findViewById(R.id.new_verify);
		TextView headline = (TextView) view.findViewById(R.id.headline);
		TextView countFollows = (TextView) view
				.findViewById(R.id.count_follows);
		TextView countFollowers = (TextView) view
				.findViewById(R.id.count_followers);
		Button follow = (Button) view.findViewById(R.id.follow);

		name.setText(item.nickName);
		// The verified icon shows only when membership equals 2. The else branch matters because a
		// recycled row may still be showing it.
		if (item.membership == 2) {
			verifiedView.setVisibility(View.VISIBLE);
		} else {
			verifiedView.setVisibility(View.GONE);
		}
		headline.setText(OptionUtil
				.formatInfo(owner.getHostActivity(), item.age, item.province));
		// Counts are turned into strings first, since setText with an int would be taken as a
		// string resource id.
		countFollows.setText(item.height + "");
		countFollowers.setText(item.photoCount + "");
		follow.setVisibility(View.GONE);

		ImageConfig.getAvatarLoader().displayImage(item.avatar, avatar,
				ImageConfig.avatarOptions().imageScaleType(ImageScaleType.EXACTLY).build());
		return view;
	}
}
