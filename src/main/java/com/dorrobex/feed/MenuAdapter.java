/*
 * Adapter for the profile menu that reads names and icons straight from the static
 * ProfileFragment.MENU_ITEMS array, so the row count is always that array's length.
 */
package com.dorrobex.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.R;

final class MenuAdapter extends BaseAdapter {
	final ProfileFragment fragment;

	public MenuAdapter(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int getCount() {
		return ProfileFragment.MENU_ITEMS.length;
	}

	@Override
	public final Object getItem(int position) {
		return ProfileFragment.MENU_ITEMS[position];
	}

	@Override
	public final long getItemId(int position) {
		// The id is the position, which matches how onItemClick switches on position.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated from tab_item only when the list has no view to reuse.
			convertView = LayoutInflater.from(fragment.getHostActivity())
					.inflate(R.layout.tab_item, null);
		}
		TextView tab = (TextView) convertView.findViewById(R.id.tab);
		tab.setText(ProfileFragment.MENU_ITEMS[position].name);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		icon.setImageResource(ProfileFragment.MENU_ITEMS[position].icon);
		return convertView;
	}
}
