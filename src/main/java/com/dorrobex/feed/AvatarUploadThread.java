/*
 * Runs the avatar upload on its own thread and reports back through ProfileFragment's handler; a
 * null tempFile is reported as a failure.
 */
package com.dorrobex.feed;

import com.dorrobex.AppConfig;
import com.dorrobex.NetReceiver;
import com.dorrobex.UserSession;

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

/** Uploads fragment.tempFile as the user's avatar (type=avatar), then posts 101 (done) or 102 (failed). */
final class AvatarUploadThread extends Thread {
	final ProfileFragment fragment;

	AvatarUploadThread(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		boolean success = false;
		File file = fragment.tempFile;
		// A missing file or no connection skips the upload, so success stays false and 102 is
		// posted.
		if (file != null && NetReceiver.connected) {
			try {
				HttpClient client = new DefaultHttpClient();
				client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpPost post = new HttpPost(AppConfig.photoUploadUrl);
				MultipartEntity entity = new MultipartEntity();
				entity.addPart("photo", new FileBody(file));
				// Unlike TrendSubmitThread, the text parts use the platform default charset, and
				// the uid comes from UserSession rather than from an item.
				entity.addPart("uid", new StringBody(String.valueOf(UserSession.uid), Charset.defaultCharset()));
				entity.addPart("type", new StringBody("avatar", Charset.defaultCharset()));
				post.setEntity(entity);
				HttpResponse response = client.execute(post);
				// Only HTTP 200 counts; an exception from the file, the request or the network is
				// swallowed and also leads to 102.
				success = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
			} catch (Exception e) {
			}
			// The temp file is deleted after every attempted upload, successful or not.
			file.delete();
		}
		fragment.handler.sendEmptyMessage(success ? 101 : 102);
	}
}
