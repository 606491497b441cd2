/*
 * ViewPager adapter that shows each PhotoEntity as a full-page ImageView, loaded from its url by
 * the shared photo loader. instantiateItem builds the pages and destroyItem removes them, and each
 * page's view serves as its own key object.
 */
package com.dorrobex.act;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrobex.entity.PhotoEntity;
import com.common.util.ImageConfig;

import java.util.List;

final class PhotoPagerAdapter extends PagerAdapter {

    private List<PhotoEntity> photos;
    final MyPhotoAct activity;

    public PhotoPagerAdapter(MyPhotoAct act, List<PhotoEntity> photoList) {
        this.activity = act;
        this.photos = photoList;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        // The list must be non-null, and its size is the page count.
        return this.photos.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(this.activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        PhotoEntity photoEntity = this.photos.get(position);
        // displayImage loads asynchronously with the thumbnail options, so a page can be blank
        // until its image arrives.
        ImageConfig.getPhotoLoader().displayImage(photoEntity.url, imageView, ImageConfig.thumbnailOptions().build());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the ImageView itself as the key.
        return view == object;
    }

}
