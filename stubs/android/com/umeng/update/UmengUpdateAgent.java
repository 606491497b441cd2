// Stand-in for the Umeng update SDK's UmengUpdateAgent: there is no update server, so every check answers "no update" (status 1) and nothing is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void silentUpdate(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(1, null);
		}
	}

	public static void showUpdateNotification(Context context, UpdateResponse response) {
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
