/*
 * Builds the trend feed rows from TrendItem objects. Each clickable view is tagged with its item
 * and wired to one of four listeners, which the adapter creates once and shares across all rows; a
 * listener finds its item through getTag. The like counter's selected state comes from the
 * per-trend marker file that GoodClickListener creates. Thumbnails load with placeholders chosen
 * by row position.
 */
package com.dorrobex.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.entity.TrendItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.common.util.CommonUtils;
import com.common.util.ImageConfig;
import com.common.util.OptionUtil;

import java.io.File;
import java.util.List;

final class TrendAdapter extends ArrayAdapter
{
  /**
   * Gives the listeners access to the host activity, toasts and the preview dialog field.
   */
  final TrendFragment fragment;
  /**
   * One instance per adapter, each reading the clicked row's item from the tag set in getView.
   */
  private View.OnClickListener goodListener = new GoodClickListener(this);

  private View.OnClickListener mailListener = new MailClickListener(this);

  private View.OnClickListener infoListener = new InfoClickListener(this);

  private View.OnClickListener previewListener = new PreviewClickListener(this);

  public TrendAdapter(TrendFragment fragment, Context context, List items)
  {
    super(context, R.layout.my_broadcast_item, items);
    this.fragment = fragment;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Recycled rows keep the state of their last item, so each visibility, selection and tag below
    // is set on every call.
    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      convertView = inflater.inflate(R.layout.my_broadcast_item, null);
    }
    TrendItem item = (TrendItem)getItem(position);
    ImageView iv_avatar = (ImageView)convertView.findViewById(R.id.avatar);
    ImageView iv_mail = (ImageView)convertView.findViewById(R.id.mail);
    TextView tv_name = (TextView)convertView.findViewById(R.id.name);
    ImageView verifiedView = (ImageView)convertView.findViewById(R.id.ver_image);

    ImageView iv_preview = (ImageView)convertView.findViewById(R.id.preview);
    TextView tv_message = (TextView)convertView.findViewById(R.id.text);
    TextView tv_time = (TextView)convertView.findViewById(R.id.time);
    TextView tv_thumb = (TextView)convertView.findViewById(R.id.thumb);
    TextView tv_info = (TextView)convertView.findViewById(R.id.user_info);

    // Tags are refreshed on each reuse; otherwise a click would act on the row's previous item.
    iv_preview.setTag(item);
    iv_preview.setOnClickListener(previewListener);

    iv_avatar.setTag(item);
    iv_avatar.setOnClickListener(infoListener);
    ImageConfig.getAvatarLoader().displayImage(item.avatar, iv_avatar, ImageConfig.avatarOptions().build());

    tv_name.setText(item.nickName);
    tv_time.setText(CommonUtils.formatRelativeTime(item.time));
    tv_thumb.setText(String.valueOf(item.likeCount));

    tv_thumb.setTag(item);
    tv_thumb.setOnClickListener(goodListener);
    iv_mail.setTag(item);
    iv_mail.setOnClickListener(mailListener);

    tv_info.setText(OptionUtil.formatUserInfo(getContext(), item.age, item.province));

    if (TextUtils.isEmpty(item.msg)) {
      tv_message.setVisibility(View.GONE);
    } else {
      tv_message.setVisibility(View.VISIBLE);
      tv_message.setText(item.msg);
    }

    if (item.membership == 2) {
      verifiedView.setVisibility(View.VISIBLE);
    } else {
      verifiedView.setVisibility(View.GONE);
    }
    // The counter is disabled on the author's own trend, so a disabled view takes no like taps.
    if (item.userId != UserSession.uid) {
      tv_thumb.setEnabled(true);
      // a marker file in the cache directory records that this trend was already liked
      File likedMarker = new File(StorageUtils.getCacheDirectory(fragment.getHostActivity(), true), item.id + ".lc");
      // Both branches are needed, because a recycled row may still be selected from another trend.
      if (likedMarker.exists())
        tv_thumb.setSelected(true);
      else
        tv_thumb.setSelected(false);
    }
    else {
      tv_thumb.setEnabled(false);
    }

    // GONE rather than INVISIBLE, so a row without a thumbnail takes no space for the image.
    if (TextUtils.isEmpty(item.thumbnail)) {
      iv_preview.setVisibility(View.GONE);
    } else {
      iv_preview.setVisibility(View.VISIBLE);
      DisplayImageOptions.Builder options = ImageConfig.photoOptions();
      // The same position-based placeholder is shown while loading, for an empty URL and on
      // failure.
      options.showImageOnLoading(ImageConfig.getPlaceholder(position))
        .showImageForEmptyUri(ImageConfig.getPlaceholder(position))
        .showImageOnFail(ImageConfig.getPlaceholder(position));
      ImageConfig.getPhotoLoader().displayImage(item.thumbnail, iv_preview, options.build());
    }

    return convertView;
  }
}
