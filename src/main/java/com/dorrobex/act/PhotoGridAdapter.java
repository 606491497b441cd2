/*
 * Grid adapter for another member's photos: each cell inflates cell_photo_wall_2 when no recycled
 * view is given and loads the thumbnail through ImageConfig's photo loader. Photos past the first
 * three get a visible mask and a BitmapProcessor on their load, unless the session user has
 * membership 2.
 */
package com.dorrobex.act;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.entity.PhotoEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.common.util.ImageConfig;

import java.util.List;

/**
 * 他人个人魅力照片墙适配器
 * 
 */
final class PhotoGridAdapter extends ArrayAdapter<PhotoEntity> {

	final OtherInfoAct activity;

	/**
	 * 构造函数
	 * @param activity
	 * @param context
	 * @param objects
	 */
	public PhotoGridAdapter(OtherInfoAct activity, Context context, List<PhotoEntity> objects) {
		super(context, 0, objects);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views come back as they were, so both branches below set the mask visibility.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.cell_photo_wall_2, null);
		}

		PhotoEntity entity = getItem(position);
		
		DisplayImageOptions.Builder options = ImageConfig.photoOptions();
		// The first three photos are unmasked, and so is every photo for membership 2; all others
		// get the mask and a BitmapProcessor.
		if (position < 3 || (UserSession.user != null && UserSession.user.membership == 2)) {
			// Example: position 2 is always clear, and position 3 is masked with no session user
			// or membership 1, but clear with membership 2.
			convertView.findViewById(R.id.image_mask).setVisibility(View.INVISIBLE);
		}
		else {
			convertView.findViewById(R.id.image_mask).setVisibility(View.VISIBLE);
			options.postProcessor(new BitmapProcessor(this));
		}

		ImageConfig.getPhotoLoader().displayImage(entity.thumbUrl, (ImageView)convertView.findViewById(R.id.image_photo_mini), options.build());
		
		return convertView;
	}
}
