package com.dorrobex.feed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.act.OtherInfoAct;
import com.dorrobex.entity.BriefEntity;
import com.dorrobex.request.RemoveShieldReq;
import com.dorrobex.request.GetFollowRequest;
import com.dorrobex.request.GetFollowResponse;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;
import com.common.util.ImageConfig;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.common.util.OptionUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/** My blocked members (GetFollowRequest type 3); a row's button unblocks after a confirm (RemoveShieldReq, the remove-shield request). */
public final class BlacklistFragment extends BaseFragment implements OnItemClickListener, RequestListener, OnRefreshListener {
	/** Set when a member was blocked elsewhere (OtherInfoAct); the list reloads on resume. */
	public static boolean needRefresh = false;
	PullToRefreshListView refreshView;
	private GetFollowRequest loader;
	/**
	 * Holds only the latest unblock request; a new unblock cancels the one before it.
	 */
	private RemoveShieldReq unblockRequest;

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before refreshing so that one request from elsewhere causes one
		// reload. setRefreshing starts the pull-to-refresh, which calls onRefresh.
		if (needRefresh) {
			needRefresh = false;
			refreshView.setRefreshing();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The list itself is the fragment's whole view; no layout file is inflated.
		refreshView = new PullToRefreshListView(getHostActivity());
		refreshView.setMode(Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnItemClickListener(this);
		TextView emptyText = new TextView(getHostActivity());
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setText("黑名单是空的");
		emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.t3));
		// The empty view shows whenever the adapter has no rows: before the first reply, after an
		// empty reply, or after a failed load.
		refreshView.setEmptyView(emptyText);
		return refreshView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created on the thread that runs onActivityCreated, so every case below runs there and
		// may touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages that arrive after the host has finished are dropped, so late replies
				// don't update a dead screen.
				if (isHostFinished()) {
					return;
				}
				switch (msg.what) {
				// Load failed: onRefreshComplete must still run, or the list stays in its
				// refreshing state.
				case 100:
					showToast("网络不给力，请重试");
					refreshView.onRefreshComplete();
					break;
				case 101:
					// A new adapter replaces the old one instead of updating it, so the rows match
					// the latest reply exactly.
					refreshView.setAdapter(new BlacklistAdapter((List<BriefEntity>) msg.obj));
					refreshView.onRefreshComplete();
					break;
				case 102:
					showToast("解除拉黑失败，请重试");
					break;
				case 103:
					showToast("已经解除拉黑");
					// Unblocked: reload so the removed member leaves the list.
					refreshView.setRefreshing();
					break;
				}
			}
		};
		// An empty adapter goes in first, so the empty view has an adapter to follow until the
		// first reply arrives.
		refreshView.setAdapter(new BlacklistAdapter(new ArrayList<BriefEntity>(2)));
		// onResume runs after this and would otherwise start a second load if the flag was already
		// set.
		needRefresh = false;
		refreshView.setRefreshing();
	}

	@Override
	public void onRefresh() {
		// A pull while a load is still running cancels that load, so only the newest loader
		// reports back.
		if (loader != null) {
			loader.cancel();
		}
		loader = new GetFollowRequest(getHostActivity());
		loader.setType(3);
		loader.setListener(this);
		loader.send();
	}

	@Override
	public void onStart(Request req) {
		// onStart is treated as the success path: the parsed items go to the handler as message
		// 101 instead of being set on the list here.
		ArrayList result = ((GetFollowResponse) req.createResponse()).getItems();
		handler.sendMessage(handler.obtainMessage(101, result));
	}

	@Override
	public void onFinish(Request req) {
		// Any onFinish is reported as load failure 100.
		handler.sendEmptyMessage(100);
	}

	/**
	 * Unblocks the member with this uid; the adapter's confirm dialog calls it. The onStart
	 * callback posts 103, which reloads the list; onFinish posts 102, a failure toast. Like
	 * onRefresh, it cancels the previous request before replacing it.
	 */
	final void unblock(int uid) {
		if (unblockRequest != null) {
			unblockRequest.cancel();
		}
		unblockRequest = new RemoveShieldReq(getHostActivity());
		unblockRequest.setShieldUserId(uid);
		unblockRequest.setListener(new RequestListener() {
			@Override
			public void onStart(Request req) {
				handler.sendEmptyMessage(103);
			}

			@Override
			public void onFinish(Request req) {
				handler.sendEmptyMessage(102);
			}
		});
		unblockRequest.send();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Intent intent = new Intent(getHostActivity(), OtherInfoAct.class);
		// The row's BriefEntity is passed to the profile screen under the key user_info.
		intent.putExtra("user_info", (BriefEntity) parent.getAdapter().getItem(position));
		startActivity(intent);
	}

	/** Rows of other_user_info with an unblock button. */
	final class BlacklistAdapter extends ArrayAdapter<BriefEntity> {
		BlacklistAdapter(List<BriefEntity> items) {
			super(getHostActivity(), R.layout.other_user_info, items);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Reused rows keep their old contents, so every field below is set again on each call.
			if (view == null) {
				view = getHostActivity().getLayoutInflater().inflate(R.layout.other_user_info, null);
			}
			final BriefEntity item = getItem(position);
			((TextView) view.findViewById(R.id.name)).setText(item.nickName);
			// The badge shows only for membership 2; any other value hides it.
			view.findViewById(R.id.new_verify).setVisibility(item.membership == 2 ? View.VISIBLE : View.GONE);
			((TextView) view.findViewById(R.id.headline)).setText(OptionUtil.formatInfo(getHostActivity(), item.age, item.province));
			((TextView) view.findViewById(R.id.count_follows)).setText(item.height + "");
			((TextView) view.findViewById(R.id.count_followers)).setText(item.photoCount + "");
			ImageConfig.getAvatarLoader().displayImage(item.avatar, (ImageView) view.findViewById(R.id.avatar),
					ImageConfig.avatarOptions().imageScaleType(ImageScaleType.EXACTLY).build());
			// The shared layout's follow button is turned into an unblock button here, with its
			// visibility, label and listener set again on every bind.
			Button button = (Button) view.findViewById(R.id.follow);
			button.setVisibility(View.VISIBLE);
			button.setText("解除拉黑");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(getHostActivity()).setMessage("确定把Ta移出黑名单吗？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// item is captured when the row is bound, so the dialog
									// unblocks the member that row showed at that time.
									unblock(item.uid);
								}
							}).setNegativeButton("取消", null).show();
				}
			});
			return view;
		}
	}
}
