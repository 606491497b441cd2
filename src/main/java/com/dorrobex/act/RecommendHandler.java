/*
 * Builds RecommendDailyAct's grid from the members RecommendLoadListener posts with code 100,
 * wrapping each as a RecommendItem so the adapter can track its selection.
 */
package com.dorrobex.act;

import android.os.Handler;
import android.os.Message;

import com.dorrobex.R;
import com.dorrobex.entity.BriefEntity;

import java.util.ArrayList;

/** 100: shows the recommended members and enables sending; 101 (failure) or nobody to show closes the screen. */
final class RecommendHandler extends Handler {
	final RecommendDailyAct activity;

	RecommendHandler(RecommendDailyAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// An empty 100 list is handled like a failure; items are appended, so each non-empty 100
		// adds to what is already in the list.
		if (msg.what == 100 && !((ArrayList) msg.obj).isEmpty()) {
			for (Object o : (ArrayList) msg.obj) {
				activity.items.add(new RecommendItem((BriefEntity) o));
			}
			activity.adapter = new RecommendAdapter(activity);
			activity.gridView.setAdapter(activity.adapter);
			activity.findViewById(R.id.sendBtn).setEnabled(true);
		} else if (msg.what == 100 || msg.what == 101) {
			activity.finish();
		} else {
			super.handleMessage(msg);
		}
	}
}
