/*
 * Visitor list screen built on a pull-to-refresh list. The fragment is its own GetVisitorReq
 * listener and posts results to NearbyHandler, which swaps in a new NearbyAdapter. The "new_count"
 * argument sets how many top rows show a new-item dot until the fragment pauses. A row tap opens
 * the visitor's profile or the membership screen, depending on position and the viewer's
 * membership value.
 */
package com.dorrobex.feed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.act.MembershipAct;
import com.dorrobex.act.OtherInfoAct;
import com.dorrobex.entity.BriefEntity;
import com.dorrobex.request.GetVisitorReq;
import com.dorrobex.request.GetVisitorResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public final class NearbyFragment extends BaseFragment
  implements AdapterView.OnItemClickListener, RequestListener, com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
{
  /**
   * The only request kept; loadNearby cancels it before replacing it.
   */
  private GetVisitorReq loader;
  PullToRefreshListView list;
  NearbyAdapter adapter;
  int newCount = 0;

  private void loadNearby() {
    if (loader != null)
      loader.cancel();
    loader = new GetVisitorReq(getHostActivity());
    loader.setListener(this);
    loader.send();
  }

  // pull down: reload the list
  @Override
  public final void onRefresh() {
    loadNearby();
  }

  @Override
  public final void onStart(Request req) {
    GetVisitorResp response = (GetVisitorResp)req.createResponse();
    // 101: list loaded
    Message msg = handler.obtainMessage(101, response.getVisitors());
    handler.sendMessage(msg);
  }

  @Override
  public final void onFinish(Request req) {
    // 100: loading failed
    handler.sendEmptyMessage(100);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // The handler must exist before loadNearby, because the request callbacks post to it.
    handler = new NearbyHandler(this);
    if (getArguments() != null)
      newCount = getArguments().getInt("new_count", 0);
    else {
      newCount = 0;
    }
    // An empty adapter goes in first, so the list has data to show before the first response.
    adapter = new NearbyAdapter(this, getHostActivity(), new ArrayList(2));
    list.setAdapter(adapter);
    loadNearby();
    list.setRefreshing();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    list = new PullToRefreshListView(getHostActivity());
    list.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
    list.setOnRefreshListener(this);
    list.setOnItemClickListener(this);
    TextView tv = new TextView(getHostActivity());
    tv.setGravity(Gravity.CENTER);
    tv.setText("\u6700\u8fd1\u6ca1\u4eba\u6765\u8fc7");
    // getDimension returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled a second
    // time.
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_bigger));
    list.setEmptyView(tv);
    return list;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // A null user counts as a membership other than 2. Example: such a viewer tapping position 3
    // goes to MembershipAct, while position 1 opens the profile for anyone.
    if ((position != 1) && ((UserSession.user == null) || (UserSession.user.membership != 2))) {
      Intent membership = new Intent(getHostActivity(), MembershipAct.class);
      startActivity(membership);
    } else {
      Intent intent = new Intent(getHostActivity(), OtherInfoAct.class);
      intent.putExtra("user_info", (BriefEntity)parent.getAdapter().getItem(position));
      startActivity(intent);
    }
    // The dot is hidden 400 ms after the tap; a redraw shows it again while the position is still
    // below newCount.
    View dot = view.findViewById(R.id.new_dot);
    if (dot != null)
      handler.postDelayed(new HideViewRunnable(this, dot), 400L);
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    // After a pause, newCount is 0 and no row draws the dot on its next redraw.
    newCount = 0;
  }
}
