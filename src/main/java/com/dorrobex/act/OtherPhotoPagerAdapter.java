/*
 * ViewPager adapter over OtherPhotoAct.photoList. Each page is a new FIT_CENTER ImageView filled
 * by the shared photo loader, added to the container on instantiate and removed on destroy, with
 * the view itself serving as the page key.
 */
package com.dorrobex.act;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrobex.entity.PhotoEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.common.util.ImageConfig;

/** One page per photo of OtherPhotoAct.photoList; past the first 3 a non-member sees them masked, as on the photo wall. */
final class OtherPhotoPagerAdapter extends PagerAdapter {
	final OtherPhotoAct activity;

	OtherPhotoPagerAdapter(OtherPhotoAct activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.photoList.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		PhotoEntity photo = (PhotoEntity) activity.photoList.get(position);
		DisplayImageOptions.Builder options = ImageConfig.photoOptions();
		// Positions 0 to 2 load as they are; from 3 on, a non-member's bitmaps pass through
		// ImageScaler.processBitmap before display. Membership is checked as each page is built.
		if (position >= 3 && !OtherInfoAct.isMember()) {
			options.postProcessor(new com.nostra13.universalimageloader.core.process.BitmapProcessor() {
				@Override
				public android.graphics.Bitmap process(android.graphics.Bitmap bitmap) {
					return com.common.util.ImageScaler.processBitmap(bitmap);
				}
			});
		}
		ImageConfig.getPhotoLoader().displayImage(photo.url, imageView, options.build());
		container.addView(imageView);
		return imageView;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view as the key, so an identity comparison is enough.
		return view == object;
	}
}
