/*
 * Lists the users returned by a type 1 follow request, with the same pull, load and tap flow as
 * FollowListFragment, and adds unfollowing. Each row's unfollow button leads through a confirm
 * dialog to a SetFollowReq stored in unfollowRequest. Its FollowedLoadCallback posts to
 * FollowedListHandler, which on success sets the list refreshing again. The static needRefresh
 * flag lets other code ask for a reload that happens on the next onResume.
 */
package com.dorrobex.feed;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.act.OtherInfoAct;
import com.dorrobex.entity.BriefEntity;
import com.dorrobex.request.GetFollowRequest;
import com.dorrobex.request.GetFollowResponse;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;
import com.dorrobex.request.SetFollowReq;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;

final public class FollowedListFragment extends BaseFragment
		implements OnItemClickListener, RequestListener,
		OnRefreshListener {

	/**
	 * Static, so one flag is shared by every instance; it is read and cleared in onResume.
	 */
	public static boolean needRefresh = false;
	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			// Cleared before refreshing, so one request produces one reload.
			needRefresh = false;
			refreshView.setRefreshing();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The handler must exist before loadData runs, since both request callbacks post to it.
		handler = new FollowedListHandler(this);
		adapter = new FollowedListAdapter(this, getHostActivity(),
				new ArrayList<BriefEntity>(2));
		refreshView.setAdapter(adapter);
		// Cleared here because the initial load below already brings the list up to date.
		needRefresh = false;
		loadData();
		refreshView.setRefreshing();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		refreshView = new PullToRefreshListView(getHostActivity());
		refreshView.setMode(Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnItemClickListener(this);
		// 如果列表为空，显示的界面
		TextView emptyText = new TextView(getHostActivity());
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setText("没有关注对象");
		emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.t3));
		// The list shows this view whenever the adapter has no rows.
		refreshView.setEmptyView(emptyText);
		return refreshView;
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	private void loadData() {
		// A newer load cancels the held request before replacing it.
		if (loader != null) {
			loader.cancel();
		}
		loader = new GetFollowRequest(getHostActivity());
		loader.setType(1);
		loader.setListener(this);
		loader.send();
	}

	private GetFollowRequest loader;

	@Override
	public void onItemClick(AdapterView parent, // The AdapterView where the click
											// happened.
			View v, // The view within the AdapterView that was clicked (this
					// will be a view provided by the adapter)
			int position, // The position of the view in the adapter.
			long id // The row id of the item that was clicked.
	) {
		Intent intent = new Intent(getHostActivity(), OtherInfoAct.class);
		// Reading through the parent's adapter keeps positions aligned with the clicked row,
		// including any header rows.
		BriefEntity entity = (BriefEntity) parent.getAdapter().getItem(position);
		intent.putExtra("user_info", entity);
		startActivity(intent);
	}

	FollowedListAdapter adapter;
	PullToRefreshListView refreshView;

	@Override
	public void onStart(Request req) {
		GetFollowResponse resp = (GetFollowResponse) req.createResponse();
		ArrayList<BriefEntity> result = resp.getItems();
		handler.sendMessage(handler.obtainMessage(
				FollowedListHandler.MSG_FOLLOWS, result));

	}

	@Override
	public void onFinish(Request req) {
		handler.sendEmptyMessage(FollowedListHandler.MSG_ERROR);
	}

	/**
	 * Held so that a second unfollow confirmation cancels the earlier request; only
	 * UnfollowDialogListener writes it.
	 */
	SetFollowReq unfollowRequest;

}
