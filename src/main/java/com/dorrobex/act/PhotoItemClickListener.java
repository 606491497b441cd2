/*
 * Opens OtherPhotoAct for the tapped photo, passing the viewed member's uid, the tapped position
 * as index, and the activity's whole photoList as photo_list.
 */
package com.dorrobex.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	PhotoItemClickListener(OtherInfoAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, OtherPhotoAct.class);
		intent.putExtra("uid", activity.uid);
		intent.putExtra("index", position);
		intent.putParcelableArrayListExtra("photo_list", activity.photoList);
		activity.startActivity(intent);
	}
}
