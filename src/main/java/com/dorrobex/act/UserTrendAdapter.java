/*
 * Binds TrendItem rows for UserTrendAct and also handles clicks on each row's like count, each
 * thumbnail and the preview dialog's view; the clicked view's tag carries the row's TrendItem.
 * Likes are recorded on the device through UserTrendAct.markLiked and isLiked, keyed by the trend
 * id as a string, and sent with SetTrendLikeRequest with no listener attached here.
 */
package com.dorrobex.act;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.AppConfig;
import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.entity.TrendItem;
import com.dorrobex.request.SetTrendLikeRequest;
import com.common.util.CommonUtils;
import com.common.util.ImageConfig;
import com.common.util.OptionUtil;

import java.util.List;

/** One member's trends (UserTrendAct): rows like the feed's, with like and a full-screen photo preview. */
final class UserTrendAdapter extends ArrayAdapter implements View.OnClickListener {
	final UserTrendAct activity;

	UserTrendAdapter(UserTrendAct activity, List items) {
		super(activity, R.layout.my_broadcast_item, items);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every view below is reset from the current item, including the
		// visibility of the message and the preview.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.my_broadcast_item, null);
		}
		TrendItem item = (TrendItem) getItem(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		ImageView preview = (ImageView) convertView.findViewById(R.id.preview);
		TextView message = (TextView) convertView.findViewById(R.id.text);
		TextView thumb = (TextView) convertView.findViewById(R.id.thumb);
		convertView.findViewById(R.id.mail).setVisibility(View.GONE);
		// The verified badge shows only for membership 2.
		convertView.findViewById(R.id.ver_image).setVisibility(item.membership == 2 ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.name)).setText(item.nickName);
		((TextView) convertView.findViewById(R.id.time)).setText(CommonUtils.formatRelativeTime(item.time));
		((TextView) convertView.findViewById(R.id.user_info)).setText(OptionUtil.formatUserInfo(activity, item.age, item.province));
		ImageConfig.getAvatarLoader().displayImage(item.avatar, avatar, ImageConfig.avatarOptions().build());
		message.setVisibility(TextUtils.isEmpty(item.msg) ? View.GONE : View.VISIBLE);
		message.setText(item.msg);
		thumb.setText(String.valueOf(item.likeCount));
		thumb.setTag(item);
		thumb.setOnClickListener(this);
		// Users cannot like their own trends: the count is disabled when the author is the
		// signed-in uid.
		thumb.setEnabled(item.userId != UserSession.uid);
		// Selected marks a trend already liked on this device; for example id 42 is looked up as
		// "42".
		thumb.setSelected(UserTrendAct.isLiked(activity, item.id + ""));
		preview.setTag(item);
		preview.setOnClickListener(this);
		// No thumbnail hides the preview; otherwise a placeholder chosen by position shows while
		// the photo loads.
		if (TextUtils.isEmpty(item.thumbnail)) {
			preview.setVisibility(View.GONE);
		} else {
			preview.setVisibility(View.VISIBLE);
			ImageConfig.getPhotoLoader().displayImage(item.thumbnail, preview, ImageConfig.photoOptions().showImageOnLoading(ImageConfig.getPlaceholder(position)).build());
		}
		return convertView;
	}

	@Override
	public final void onClick(View v) {
		TrendItem item = (TrendItem) v.getTag();
		if (v.getId() == R.id.thumb) {
			// A second like is refused with a toast, using the same local record as getView.
			if (UserTrendAct.isLiked(activity, item.id + "")) {
				activity.showToast("已经赞过了");
				return;
			}
			// The like is recorded and the count raised on the item itself before the request, so
			// a rebind keeps the new count and selected state even if the request fails; for
			// example 7 becomes 8.
			UserTrendAct.markLiked(activity, item.id + "");
			item.likeCount += 1;
			((TextView) v).setText(String.valueOf(item.likeCount));
			v.setSelected(true);
			SetTrendLikeRequest req = new SetTrendLikeRequest(activity);
			req.setUserTrendId(item.id);
			req.send();
		} else if (v.getId() == R.id.preview) {
			// The dialog is kept on activity.dialog so the last branch can close it through
			// dismissDialog.
			activity.dialog = new Dialog(activity, R.style.HalfTranslucentDialog);
			activity.dialog.setCanceledOnTouchOutside(true);
			View view = LayoutInflater.from(activity).inflate(R.layout.frag_preview_avata, null);
			ImageView image = (ImageView) view.findViewById(R.id.preview);
			// The full photo is sized to the whole screen, and a tap on the dialog's view reaches
			// the else branch below.
			image.setLayoutParams(new FrameLayout.LayoutParams(AppConfig.screenWidth, AppConfig.screenHeight));
			view.setOnClickListener(this);
			ImageConfig.getPhotoLoader().displayImage(item.photo, image, ImageConfig.photoOptions().build());
			activity.dialog.setContentView(view);
			activity.dialog.show();
		} else {
			// a tap on the preview closes it
			activity.dismissDialog();
		}
	}
}
