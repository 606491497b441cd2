/*
 * Shows the users returned by a type 2 follow request in a pull-to-refresh list, and opens a
 * profile screen when a row is tapped. A pull calls loadData, which replaces any held request. The
 * request's onStart callback parses the response and posts the items to FollowListHandler, while
 * onFinish posts an error. The handler, not these callbacks, changes the views, and it swaps in a
 * fresh FollowListAdapter for each result.
 */
package com.dorrobex.feed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.act.OtherInfoAct;
import com.dorrobex.entity.BriefEntity;
import com.dorrobex.request.GetFollowRequest;
import com.dorrobex.request.GetFollowResponse;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;

final public class FollowListFragment extends BaseFragment
		implements OnItemClickListener, RequestListener,
		OnRefreshListener {
	/**
	 * Registered with the host activity in onActivityCreated and unregistered in onDestroyView, so
	 * the two calls must stay paired.
	 */
	private BroadcastReceiver countReceiver = new FollowCountReceiver(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The handler must exist before loadData runs, because both request callbacks post to it.
		handler = new FollowListHandler(this);
		// Starts with an empty adapter so the list has one before the first result arrives; the
		// handler replaces it later.
		adapter = new FollowListAdapter(this, getHostActivity(),
				new ArrayList<BriefEntity>(2));
		refreshView.setAdapter(adapter);
		loadData();
		refreshView.setRefreshing();

		IntentFilter ift = new IntentFilter(
				"dorrobex.action.REFRESH_FOLLOW_COUNT");
		getHostActivity().registerReceiver(countReceiver, ift);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		refreshView = new PullToRefreshListView(getHostActivity());
		list = (ListView) refreshView.getRefreshableView();
		refreshView.setMode(Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnItemClickListener(this);
		// 如果列表为空，显示的界面，默认为空白
		TextView emptyText = new TextView(getHostActivity());
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setText("");
		// getDimension already returns pixels, so the size is applied as pixels to avoid scaling
		// it a second time.
		emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.t3));
		refreshView.setEmptyView(emptyText);
		return refreshView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getHostActivity().unregisterReceiver(countReceiver);
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	private void loadData() {
		// A load started while another is held cancels the older request before replacing it, so
		// only one follow request is kept.
		if (loader != null) {
			loader.cancel();
		}
		loader = new GetFollowRequest(getHostActivity());
		loader.setType(2);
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
		// Reading the item through the parent's adapter keeps the same position space as the
		// click, including any header rows the list adds.
		BriefEntity entity = (BriefEntity) parent.getAdapter().getItem(position);
		intent.putExtra("user_info", entity);
		startActivity(intent);
	}

	FollowListAdapter adapter;
	private ListView list;
	PullToRefreshListView refreshView;

	@Override
	public void onStart(Request req) {
		// Parses the response here and leaves every view change to the handler.
		GetFollowResponse resp = (GetFollowResponse) req.createResponse();
		ArrayList<BriefEntity> result = resp.getItems();
		handler.sendMessage(handler.obtainMessage(FollowListHandler.MSG_FOLLOWS,
				result));

	}

	@Override
	public void onFinish(Request req) {
		// Posts MSG_ERROR, which shows a toast and ends the refresh indicator.
		handler.sendEmptyMessage(FollowListHandler.MSG_ERROR);
	}

}
