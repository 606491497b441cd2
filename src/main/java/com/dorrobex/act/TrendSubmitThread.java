/*
 * Runs on its own thread because client.execute blocks; the activity learns the outcome only
 * through its handler.
 */
package com.dorrobex.act;

import com.dorrobex.AppConfig;
import com.dorrobex.NetReceiver;
import com.dorrobex.entity.TrendItem;

import java.io.File;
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

/**
 * Posts a trend (text, and the photo at item.imagePath if any) as a multipart upload with type
 * "trend", then reports to the activity's handler: 106/107 around the request, then 108 or 109.
 */
final class TrendSubmitThread extends Thread {

	final TrendAddAct activity;
	final TrendItem item;

	TrendSubmitThread(TrendAddAct activity, TrendItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void run() {
		boolean success = false;
		// Without a connection no request and no 106 or 107 are sent, and success stays false, so
		// only 109 goes out.
		if (NetReceiver.connected) {
			activity.handler.sendEmptyMessage(106);
			try {
				HttpClient client = new DefaultHttpClient();
				client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpPost post = new HttpPost(AppConfig.photoUploadUrl);
				MultipartEntity entity = new MultipartEntity();
				// A text-only post has no photo part; the uid, type and content parts are sent in
				// either case, as UTF-8 text.
				if (item.imagePath != null) {
					entity.addPart("photo", new FileBody(new File(item.imagePath)));
				}
				entity.addPart("uid", new StringBody(String.valueOf(item.userId), Charset.forName("UTF-8")));
				entity.addPart("type", new StringBody("trend", Charset.forName("UTF-8")));
				entity.addPart("content", new StringBody(item.msg, Charset.forName("UTF-8")));
				post.setEntity(entity);
				HttpResponse response = client.execute(post);
				// Only HTTP 200 counts; any other status, or an exception from the file, the
				// encoding or the network, leaves success false.
				success = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
			} catch (Exception e) {
			} finally {
				// finally makes the progress hide even when the request throws.
				activity.handler.sendEmptyMessage(107);
			}
		}
		// The result follows 107 by 200 ms; 108 counts the post and finishes the screen, while 109
		// keeps it open for another try.
		activity.handler.sendEmptyMessageDelayed(success ? 108 : 109, 200);
	}
}
