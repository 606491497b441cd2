/*
 * Background thread that uploads MyPhotoAct's temp file with the session uid as a multipart POST.
 * It posts 106 to show the progress dialog, 107 to hide it once the request ends, and then 108 or
 * 109 after 200 ms.
 */
package com.dorrobex.act;

import com.dorrobex.AppConfig;
import com.dorrobex.NetReceiver;
import com.dorrobex.UserSession;

import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

final class PhotoUploadThread extends Thread {

	final MyPhotoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	PhotoUploadThread(MyPhotoAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		boolean success = false;
		
		// With no temp file or no network, the request is skipped and only 109 is sent, so the
		// handler still deletes the temp file and shows the failure toast.
		if (activity.tempFile != null && NetReceiver.connected) {
			activity.handler.sendEmptyMessage(106);

			HttpClient client = new DefaultHttpClient();
			try {
				client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				
				HttpPost post = new HttpPost(AppConfig.photoUploadUrl);
				MultipartEntity entity = new MultipartEntity();
				entity.addPart("photo", new FileBody(activity.tempFile));
				entity.addPart("uid", new StringBody(String.valueOf(UserSession.uid), Charset.defaultCharset()));
				post.setEntity(entity);
				
				HttpResponse response = client.execute(post);
				int responseCode = response.getStatusLine().getStatusCode();
				// Only HTTP 200 counts as success; any other status, or an exception thrown above,
				// leaves success false and leads to 109.
				if (responseCode == HttpStatus.SC_OK) {
					success = true;
				}
			}
			catch (Exception e) {
			}
			finally {
				client.getConnectionManager().shutdown();
				activity.handler.sendEmptyMessage(107);
			}
		}
		
		activity.handler.sendEmptyMessageDelayed(success ? 108 : 109, 200);
	}
}
