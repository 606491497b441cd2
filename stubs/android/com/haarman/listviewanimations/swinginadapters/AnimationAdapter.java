// Stand-in for ListViewAnimations' (com.haarman.listviewanimations) AnimationAdapter: an adapter that hands everything on to the adapter it wraps and animates rows in the list it is given.
package com.haarman.listviewanimations.swinginadapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.AbsListView;

public abstract class AnimationAdapter extends BaseAdapter {
	protected final BaseAdapter adapter;
	protected AbsListView listView;

	protected AnimationAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	/** Sets the list this adapter animates in. */
	public void setAbsListView(AbsListView listView) {
		this.listView = listView;
	}

	public int getCount() {
		return adapter.getCount();
	}

	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	/**
	 * Returns the wrapped adapter's row without animating it; the library's AnimationAdapter
	 * animates each new row here with the animators its subclass supplies.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return adapter.getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}
}
