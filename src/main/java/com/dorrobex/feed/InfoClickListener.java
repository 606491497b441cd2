package com.dorrobex.feed;

import android.content.Intent;
import android.view.View;

import com.dorrobex.UserSession;
import com.dorrobex.act.HomeAct;
import com.dorrobex.act.OtherInfoAct;
import com.dorrobex.entity.BriefEntity;
import com.dorrobex.entity.TrendItem;

final class InfoClickListener
  implements View.OnClickListener
{
  final TrendAdapter adapter;

  InfoClickListener(TrendAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v)
  {
    TrendItem entry = (TrendItem)v.getTag();
    if (UserSession.uid == entry.uid) {
      ((HomeAct)adapter.fragment.getActivity()).selectTab("tab_myinfo");
    } else {
      BriefEntity user = new BriefEntity();
      user.uid = entry.uid;
      user.nickname = entry.nickname;
      user.avatarUrl = entry.avatarUrl;
      user.primaryInfo = entry.primaryInfo;
      user.secondaryInfo = entry.secondaryInfo;
      user.commentCount = entry.commentCount;
      user.shareCount = entry.shareCount;
      user.label = entry.label;
      user.verifyState = entry.verifyState;
      Intent intent = new Intent(adapter.fragment.getHostActivity(), OtherInfoAct.class);
      intent.putExtra("user_info", user);
      adapter.fragment.startActivity(intent);
    }
  }
}
