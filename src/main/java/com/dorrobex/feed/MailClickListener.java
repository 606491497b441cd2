/*
 * Handles a tap on a trend's mail icon. The user's own trend jumps to HomeAct's "tab_mail" tab,
 * and any other opens ChatAct with the author's uid and a profile summary copied from the trend,
 * then logs an analytics event.
 */
package com.dorrobex.feed;

import android.content.Intent;
import android.view.View;

import com.dorrobex.UserSession;
import com.dorrobex.act.ChatAct;
import com.dorrobex.act.HomeAct;
import com.dorrobex.entity.BriefEntity;
import com.dorrobex.entity.TrendItem;
import com.umeng.analytics.MobclickAgent;

final class MailClickListener
  implements View.OnClickListener
{
  final TrendAdapter adapter;

  MailClickListener(TrendAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v)
  {
    TrendItem entry = (TrendItem)v.getTag();
    // As with the avatar tap, the cast needs HomeAct as the hosting activity.
    if (UserSession.uid == entry.userId) {
      ((HomeAct)adapter.fragment.getActivity()).selectTab("tab_mail");
    } else {
      BriefEntity user = new BriefEntity();
      user.uid = entry.userId;
      user.nickName = entry.nickName;
      user.avatar = entry.avatar;
      user.age = entry.age;
      user.height = entry.height;
      user.province = entry.province;
      user.city = entry.city;
      user.membership = entry.membership;
      user.membership2 = entry.membership2;
      Intent intent = new Intent(adapter.fragment.getHostActivity(), ChatAct.class);
      // The uid is sent twice: once as its own extra and once inside the BriefEntity.
      intent.putExtra("uid", user.uid);
      intent.putExtra("user_info", user);
      adapter.fragment.startActivity(intent);
      MobclickAgent.onEvent(adapter.fragment.getHostActivity(), "statusMess");
    }
  }
}
