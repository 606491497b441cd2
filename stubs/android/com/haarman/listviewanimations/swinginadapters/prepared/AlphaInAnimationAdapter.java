// Stand-in for ListViewAnimations' (com.haarman.listviewanimations) AlphaInAnimationAdapter: rows fade in the first time they appear in the list.
package com.haarman.listviewanimations.swinginadapters.prepared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.haarman.listviewanimations.swinginadapters.AnimationAdapter;

public class AlphaInAnimationAdapter extends AnimationAdapter {
	private int lastAnimated = -1;

	public AlphaInAnimationAdapter(BaseAdapter adapter) {
		super(adapter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (listView != null && parent == listView && position > lastAnimated) {
			lastAnimated = position;
			view.setAlpha(0f);
			// New rows fade in at once here; the library also staggers successive rows by a delay.
			view.animate().alpha(1f).setDuration(300);
		}
		return view;
	}
}
