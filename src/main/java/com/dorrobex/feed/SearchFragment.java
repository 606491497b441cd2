/*
 * Fragment that shows a paged list of user briefs fetched by search requests, with a filter dialog
 * whose choices are saved to preferences. Pull-down and pull-up both call loadBriefs. Each request
 * carries a listener that reports back through the handler with numbered messages, and so do the
 * mail and follow helpers, each of which cancels its previous request before sending a new one.
 * The shared searchFilter is built from preferences in onActivityCreated, and loads and filter
 * actions use it after that. The listeners registered with UserSession and FollowCache in
 * onActivityCreated are removed in onDestroy.
 */
package com.dorrobex.feed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrobex.AppConfig;
import com.dorrobex.ConfigListener;
import com.dorrobex.PrefSettings;
import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.act.MembershipAct;
import com.dorrobex.act.OtherInfoAct;
import com.dorrobex.entity.BriefEntity;
import com.dorrobex.entity.SearchCondition;
import com.dorrobex.request.SearchReq;
import com.dorrobex.request.SendMailReq;
import com.dorrobex.request.SetFollowReq;
import com.common.util.CommonUtils;
import com.common.util.FollowCacheListener;
import com.common.util.FollowCache;
import com.common.util.OptionUtil;
import com.haarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 精挑细选界面
 */
public class SearchFragment extends BaseListFragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 {
	/**
	 * Backing list handed to the adapter, with an initial capacity of 32; its last entry gives the
	 * start point for the next page.
	 */
	ArrayList briefList = new ArrayList(32);
	BriefAdapter adapter;

	/**
	 * Last state reported by onScrollStateChanged; onLoadFailed retries only while it is idle.
	 */
	private int scrollState;
	private Dialog filterDialog;
	/**
	 * Shared by loads, the filter dialog and the label; null until onActivityCreated builds it
	 * from preferences.
	 */
	private SearchCondition searchFilter;
	PullToRefreshListView pullListView;
	ListView listView;
	TextView emptyView;

	/**
	 * 推荐列表请求
	 */
	private SearchReq briefRequest;
	/**
	 * The latest mail and follow requests are kept so the static helpers can cancel a pending one
	 * before sending again.
	 */
	SendMailReq mailRequest;
	SetFollowReq followRequest;

	/**
	 * These spinners are assigned only when the filter dialog is built, and the commit button
	 * reads them back.
	 */
	private Spinner regionSpinner;
	private Spinner minAgeSpinner;
	private Spinner maxAgeSpinner;
	private Spinner minHeightSpinner;
	private Spinner maxHeightSpinner;
	private Spinner educationSpinner;
	private Spinner incomeSpinner;

	/**
	 * Snapshot of FollowCache.getFollows(), renewed by DataChangeHandler; isCached scans it.
	 */
	List cachedBriefs;

	/**
	 * Both listeners hold this fragment from creation; onDestroy unregisters them.
	 */
	private FollowCacheListener dataListener = new DataChangeHandler(this);
	private ConfigListener profileListener = new ProfileChangeWatcher(this);

	/**
	 * Takes the fragment explicitly; MessageSendCallback gets the same user, text and tag to store
	 * the mail and report back.
	 */
	static void sendMail(SearchFragment fragment, String content, int userId, String tag) {
		if (fragment.mailRequest != null) {
			fragment.mailRequest.cancel();
		}
		fragment.mailRequest = new SendMailReq(fragment.getHostActivity());
		fragment.mailRequest.setMail(userId, content, 2);
		fragment.mailRequest.setListener(new MessageSendCallback(fragment, userId, content, tag));
		fragment.mailRequest.send();
	}

	static void setFollow(SearchFragment fragment, boolean follow, int userId, String tag) {
		if (fragment.followRequest != null) {
			fragment.followRequest.cancel();
		}
		fragment.followRequest = new SetFollowReq(fragment.getHostActivity());
		// Follow is sent as 1 and unfollow as 2.
		fragment.followRequest.setFollow(userId, follow ? 1 : 2);
		fragment.followRequest.setListener(new FollowCallback(fragment, follow, tag));
		fragment.followRequest.send();
	}

	/**
	 * A start-over load, or one on an empty list, starts at 0. Otherwise it starts from the last
	 * entry's no, so if the list ends with no 532 the next page asks from 532.
	 */
	private void loadBriefs(boolean startOver) {
		// Any earlier search is cancelled before a new one replaces it in briefRequest.
		if (briefRequest != null) {
			briefRequest.cancel();
		}
		if (startOver || briefList == null || briefList.size() <= 0) {
			searchFilter.fromNo = 0;
		} else {
			BriefEntity entity = (BriefEntity) briefList.get(briefList.size() - 1);
			searchFilter.fromNo = entity.no;
		}

		briefRequest = new SearchReq(getHostActivity());
		briefRequest.condition = searchFilter;
		// The startOver flag picks the handler message: 100 for a fresh list, 101 for an appended
		// page.
		briefRequest.setListener(new BriefLoadCallback(this, startOver));
		briefRequest.send();
	}

	/**
	 * 判断指定用户是否在缓存列表中
	 */
	static boolean isCached(SearchFragment fragment, int userId) {
		// Linear scan over the snapshot; null entries are skipped, and a null cache gives false.
		if (fragment.cachedBriefs != null) {
			int size = fragment.cachedBriefs.size();
			for (int i = 0; i < size; i++) {
				BriefEntity entity = (BriefEntity) fragment.cachedBriefs.get(i);
				if (entity != null && entity.uid == userId) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The handler is created before anything that posts to it, including the first load and
		// message 106.
		handler = new UiHandler(this);

		// 设置过滤条件按钮
		View filterButton = getView().findViewById(R.id.btn_filter);
		if (filterButton != null) {
			filterButton.setOnClickListener(this);
		}

		PrefSettings prefs = PrefSettings.getInstance();
		prefs.loadFilterPrefs();
		searchFilter = new SearchCondition();
		searchFilter.region = prefs.fProvince;
		searchFilter.minAge = prefs.fAgeMin;
		searchFilter.maxAge = prefs.fAgeMax;
		searchFilter.minHeight = prefs.fHeightMin;
		searchFilter.maxHeight = prefs.fHeightMax;
		searchFilter.income = prefs.fEdu;
		searchFilter.education = prefs.fIncome;
		searchFilter.marriage = prefs.fMarriage;
		searchFilter.fromNo = prefs.fFromNo;

		pullListView = (PullToRefreshListView) getView().findViewById(
				R.id.lv_pull_load_view);
		// Both ends can pull: onPullDownToRefresh() reloads from the start and onPullUpToRefresh() loads the next page.
		pullListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(this);

		listView = (ListView) pullListView
				.getRefreshableView();
		listView.setOnScrollListener(this);
		emptyView = (TextView) getView().findViewById(R.id.empty_view);
		emptyView.setText("努力加载中.....");
		// The empty view, with its loading text, shows while the adapter has no items.
		listView.setEmptyView(emptyView);

		adapter = new BriefAdapter(this, getHostActivity(), briefList);
		// The brief adapter is wrapped in an alpha fade-in animation adapter, bound to the list
		// through setAbsListView, then set as the list's adapter.
		AnimationAdapter animAdapter = new com.haarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(adapter);
		animAdapter.setAbsListView(listView);
		listView.setAdapter(animAdapter);
		listView.setOnItemClickListener(this);

		// The first load starts from 0 whatever fromNo the preferences held, because startOver
		// resets it.
		loadBriefs(true);
		pullListView.setRefreshing();
		updateBanner();

		// These registrations pair with the removals in onDestroy.
		UserSession.addListener(profileListener);
		FollowCache.addListener(dataListener);
		// The cache is filled before message 106 is sent, so the handler sees current follows.
		cachedBriefs = FollowCache.getFollows();
		handler.sendEmptyMessage(106);

		refreshAgeHeightLabel();
	}

	/**
	 * Does nothing without a view or a filter; with ages 20 to 30 and heights 160 to 175 the label
	 * shows 20-30 and 160-175cm.
	 */
	private void refreshAgeHeightLabel() {
		if (getView() == null || searchFilter == null) {
			return;
		}
		int minAge = searchFilter.minAge;
		int maxAge = searchFilter.maxAge;
		int minHeight = searchFilter.minHeight;
		int maxHeight = searchFilter.maxHeight;
		TextView label = (TextView) getView().findViewById(R.id.label_filter);
		label.setText("年龄：" + minAge + "-" + maxAge + "   身高：" + minHeight + "-" + maxHeight + "cm");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_banner:
			MobclickAgent.onEvent(getHostActivity(), "bannerSearchTop");
			Intent memberIntent = new Intent(getHostActivity(), MembershipAct.class);
			startActivity(memberIntent);
			break;
		case R.id.btn_filter:
			// A second tap while the dialog is showing does nothing; otherwise a new dialog and
			// new spinners are built each time.
			if (filterDialog != null && filterDialog.isShowing()) {
				return;
			}

			LinearLayout filterView = (LinearLayout) getHostActivity()
					.getLayoutInflater().inflate(R.layout.dialog_filter, null);

			((Button) filterView.findViewById(R.id.btn_cancel))
					.setOnClickListener(this);
			((Button) filterView.findViewById(R.id.btn_commit))
					.setOnClickListener(this);

			regionSpinner = (Spinner) filterView
					.findViewById(R.id.spinner_region);
			minAgeSpinner = (Spinner) filterView
					.findViewById(R.id.spinner_min_age);
			maxAgeSpinner = (Spinner) filterView
					.findViewById(R.id.spinner_max_age);
			minHeightSpinner = (Spinner) filterView
					.findViewById(R.id.spinner_min_height);
			maxHeightSpinner = (Spinner) filterView
					.findViewById(R.id.spinner_max_height);
			educationSpinner = (Spinner) filterView
					.findViewById(R.id.spinner_education);
			incomeSpinner = (Spinner) filterView
					.findViewById(R.id.spinner_income);

			// The region spinner lists the string array, and commit maps the chosen position into
			// the parallel int array profile_regions_value.
			regionSpinner.setAdapter(new ArrayAdapter(getHostActivity(),
					R.layout.spinner_item, getResources().getStringArray(
							R.array.profile_regions)));
			// Ages 18 to 69 give 52 entries, and position is age minus 18, so age 25 is position
			// 7.
			int MAX_AGE = 70;
			int MIN_AGE = 18;
			String[] list = new String[MAX_AGE - MIN_AGE];
			for (int i = MIN_AGE; i < MAX_AGE; ++i) {
				list[i - MIN_AGE] = String.valueOf(i);
			}

			minAgeSpinner.setAdapter(new ArrayAdapter(getHostActivity(),
					R.layout.spinner_item, list));
			maxAgeSpinner.setAdapter(new ArrayAdapter(getHostActivity(),
					R.layout.spinner_item, list));

			minHeightSpinner.setAdapter(new ArrayAdapter(getHostActivity(),
					R.layout.spinner_item, getResources().getStringArray(
							R.array.profile_height_list)));
			maxHeightSpinner.setAdapter(new ArrayAdapter(getHostActivity(),
					R.layout.spinner_item, getResources().getStringArray(
							R.array.profile_height_list)));

			educationSpinner.setAdapter(new ArrayAdapter(getHostActivity(),
					R.layout.spinner_item, getResources().getStringArray(
							R.array.profile_education)));

			incomeSpinner.setAdapter(new ArrayAdapter(getHostActivity(),
					R.layout.spinner_item, getResources().getStringArray(
							R.array.profile_income)));

			filterDialog = new Dialog(getHostActivity(), R.style.FullDialog);
			filterDialog.setContentView(filterView);

			// Stored values are clamped and ordered before they become spinner positions, and the
			// corrected values are written back into searchFilter.
			if (searchFilter != null) {
				int index = OptionUtil.getRegionIndex(getHostActivity(),
						searchFilter.region);
				index = index == -99999999 ? 0 : index;
				regionSpinner.setSelection(index);

				searchFilter.minAge = CommonUtils.clampAge(searchFilter.minAge);
				searchFilter.maxAge = CommonUtils.clampAge(searchFilter.maxAge);
				// If clamping leaves min above max, the two are swapped, so 40 and 25 become 25
				// and 40.
				if (searchFilter.minAge > searchFilter.maxAge) {
					int temp = searchFilter.minAge;
					searchFilter.minAge = searchFilter.maxAge;
					searchFilter.maxAge = temp;
				}

				index = searchFilter.minAge - 18;
				minAgeSpinner.setSelection(index);

				index = searchFilter.maxAge - 18;
				// An age past the last entry is capped at the last position, and the stored max
				// follows it; with 52 entries that is position 51, age 69.
				if (index >= maxAgeSpinner.getCount()) {
					index = maxAgeSpinner.getCount() - 1;
					searchFilter.maxAge = index + 18;
				}
				maxAgeSpinner.setSelection(index);

				searchFilter.minHeight = CommonUtils.clampHeight(searchFilter.minHeight);
				searchFilter.maxHeight = CommonUtils.clampHeight(searchFilter.maxHeight);
				if (searchFilter.minHeight > searchFilter.maxHeight) {
					int temp = searchFilter.minHeight;
					searchFilter.minHeight = searchFilter.maxHeight;
					searchFilter.maxHeight = temp;
				}

				// Positions count from 150 in steps of 5, so 170 maps to (170 - 150) / 5 = 4.
				index = (searchFilter.minHeight - 150) / 5;
				minHeightSpinner.setSelection(index);

				index = (searchFilter.maxHeight - 150) / 5;
				// A height past the end is capped at the last position, and the stored max is
				// rebuilt from it as position times 5 plus 150.
				if (index >= maxHeightSpinner.getCount()) {
					index = maxHeightSpinner.getCount() - 1;
					searchFilter.maxHeight = index * 5 + 150;
				}
				maxHeightSpinner.setSelection(index);

				// Education and income are used directly as spinner positions.
				educationSpinner.setSelection(searchFilter.education);

				incomeSpinner.setSelection(searchFilter.income);
			}

			filterDialog.show();
			break;
		case R.id.btn_cancel:
			if (filterDialog != null) {
				filterDialog.dismiss();
			}
			break;
		case R.id.btn_commit:
			if (filterDialog != null) {
				// Commit reads each spinner back: the region through the int array, ages and
				// heights by parsing the selected view's text, and education and income as
				// positions.
				int[] regions = getResources().getIntArray(
						R.array.profile_regions_value);
				searchFilter.region = regions[regionSpinner
						.getSelectedItemPosition()];

				TextView minAgeView = (TextView) minAgeSpinner
						.getSelectedView();
				searchFilter.minAge = Integer.valueOf(minAgeView.getText()
						.toString());
				TextView maxAgeView = (TextView) maxAgeSpinner
						.getSelectedView();
				searchFilter.maxAge = Integer.valueOf(maxAgeView.getText()
						.toString());
				// The same clamp and swap as when opening keep min no greater than max.
				searchFilter.minAge = CommonUtils.clampAge(searchFilter.minAge);
				searchFilter.maxAge = CommonUtils.clampAge(searchFilter.maxAge);
				if (searchFilter.minAge > searchFilter.maxAge) {
					int temp = searchFilter.minAge;
					searchFilter.minAge = searchFilter.maxAge;
					searchFilter.maxAge = temp;
				}

				TextView minHeightView = (TextView) minHeightSpinner
						.getSelectedView();
				searchFilter.minHeight = Integer.valueOf(minHeightView
						.getText().toString());
				TextView maxHeightView = (TextView) maxHeightSpinner
						.getSelectedView();
				searchFilter.maxHeight = Integer.valueOf(maxHeightView
						.getText().toString());
				searchFilter.minHeight = CommonUtils.clampHeight(searchFilter.minHeight);
				searchFilter.maxHeight = CommonUtils.clampHeight(searchFilter.maxHeight);
				if (searchFilter.minHeight > searchFilter.maxHeight) {
					int temp = searchFilter.minHeight;
					searchFilter.minHeight = searchFilter.maxHeight;
					searchFilter.maxHeight = temp;
				}

				searchFilter.education = educationSpinner
						.getSelectedItemPosition();
				searchFilter.income = incomeSpinner.getSelectedItemPosition();

				// A changed filter restarts paging from 0, and that start is saved along with the
				// rest.
				searchFilter.fromNo = 0;

				// 保存条件
				PrefSettings prefs = PrefSettings.getInstance();
				prefs.fProvince = searchFilter.region;
				prefs.fAgeMin = searchFilter.minAge;
				prefs.fAgeMax = searchFilter.maxAge;
				prefs.fHeightMin = searchFilter.minHeight;
				prefs.fHeightMax = searchFilter.maxHeight;
				prefs.fEdu = searchFilter.income;
				prefs.fIncome = searchFilter.education;
				prefs.fMarriage = searchFilter.marriage;
				prefs.fFromNo = searchFilter.fromNo;
				prefs.saveFilterPrefs();

				refreshAgeHeightLabel();

				// 收起对话框
				filterDialog.dismiss();

				// 刷新数据
				pullListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
				// The pull mode is set to start only for the setRefreshing() call.
				pullListView.setRefreshing();
				// Both ends are enabled again right away, matching the mode set in
				// onActivityCreated.
				pullListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so its root does not take layout parameters from
		// the container.
		return inflater.inflate(R.layout.fragment_search, null);
	}

	/**
	 * Shown when there is no user info or membership is 1. Width -1 fills the parent and height is
	 * screenWidth / 6, so 720 gives 120.
	 */
	final void updateBanner() {
		// getView() is used without a check, so callers such as BannerRefreshTask need the view to
		// exist.
		View banner = getView().findViewById(R.id.btn_banner);
		if (UserSession.user == null
				|| 1 == UserSession.user.membership) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner
					.getLayoutParams();
			// New params are made only when the banner has none; otherwise the existing ones are
			// changed in place.
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						AppConfig.screenWidth / 6);
			} else {
				layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
				layoutParams.height = AppConfig.screenWidth / 6;
			}
			banner.setLayoutParams(layoutParams);

			banner.setVisibility(View.VISIBLE);
			// The click comes back to onClick, which logs the event and opens the membership
			// screen.
			banner.setOnClickListener(this);
		} else {
			banner.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UserSession.removeListener(profileListener);
		FollowCache.removeListener(dataListener);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// 跳转详细信息界面
		MobclickAgent.onEvent(getHostActivity(), "searchPortrait");
		Intent intent = new Intent(getHostActivity(), OtherInfoAct.class);
		// The row id, cast to int, is used as the uid to find the brief in briefList, and the
		// result is passed as the user_info extra.
		BriefEntity briefEntity = BriefEntity.findByUid(briefList, (int)id);
		intent.putExtra("user_info", briefEntity);
		startActivity(intent);
	}

	@Override
	public final void onPullDownToRefresh() {
		loadBriefs(true);
	}

	@Override
	public final void onPullUpToRefresh() {
		loadBriefs(false);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public final void onLoadFailed() {
		// Retries only when the list exists and is idle; the mode change around setRefreshing
		// matches the one after a filter commit.
		if (pullListView != null && scrollState == SCROLL_STATE_IDLE) {
			pullListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
			pullListView.setRefreshing();
			pullListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		}
	}
}
