/*
 * List adapter for NearbyFragment's visitors. Each row shows one BriefEntity's avatar, age, height
 * and relative visit time. It also shows a new-item dot for the first newCount rows, a badge when
 * the entry's membership is 2, and a name whose display depends on the viewer's membership.
 */
package com.dorrobex.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.entity.BriefEntity;
import com.common.util.CommonUtils;
import com.common.util.ImageConfig;

import java.util.List;

final class NearbyAdapter extends ArrayAdapter
{
  final NearbyFragment fragment;

  public NearbyAdapter(NearbyFragment fragment, Context context, List items)
  {
    super(context, R.layout.my_brief_item, items);
    this.fragment = fragment;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Recycled rows keep their old state, so every visibility and text below is set in both
    // branches.
    if (convertView == null) {
      LayoutInflater inflater = fragment.getHostActivity().getLayoutInflater();
      convertView = inflater.inflate(R.layout.my_brief_item, null);
    }
    BriefEntity item = (BriefEntity)getItem(position);
    ImageView iv_avatar = (ImageView)convertView.findViewById(R.id.avatar);
    TextView tv_name = (TextView)convertView.findViewById(R.id.name);
    ImageView iv_verity = (ImageView)convertView.findViewById(R.id.ver_image);
    TextView tv_age = (TextView)convertView.findViewById(R.id.comments);
    TextView tv_height = (TextView)convertView.findViewById(R.id.share);
    TextView tv_time = (TextView)convertView.findViewById(R.id.visit_time);
    // Example: with newCount 3, rows 0, 1 and 2 show the dot and row 3 onwards hide it.
    if (position < fragment.newCount) {
      convertView.findViewById(R.id.new_dot).setVisibility(View.VISIBLE);
    } else {
      convertView.findViewById(R.id.new_dot).setVisibility(View.INVISIBLE);
    }
    // only the first entry shows its name unless the user is a member
    if ((position == 0) || ((UserSession.user != null) && (UserSession.user.membership == 2))) {
      tv_name.setText(item.nickName);
    } else {
      tv_name.setText("");
    }

    if (item.membership == 2) {
      iv_verity.setVisibility(View.VISIBLE);
    } else {
      iv_verity.setVisibility(View.GONE);
    }
    // Concatenating with "" turns the numbers into text; setText with a bare int would be read as
    // a string resource id.
    tv_age.setText(item.age + "");
    tv_height.setText(item.height + "");
    tv_time.setVisibility(View.VISIBLE);
    tv_time.setText(CommonUtils.formatRelativeTime(item.visitTime));

    ImageConfig.getAvatarLoader().displayImage(item.avatar, iv_avatar, ImageConfig.avatarOptions().build());
    return convertView;
  }
}
