/*
 * Performs one HTTP POST of a request's JSON to AppConfig.apiUrl and passes the reply to the
 * response parser. Each run builds a new DefaultHttpClient and shuts down its connection manager
 * in finally. The listener gets onStart only when the status is 200 and nothing threw; any
 * exception or any other status leads to onFinish.
 */
package com.dorrobex.request;

import com.dorrobex.AppConfig;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

final class RequestTask implements Runnable {
    final RequestDispatcher dispatcher;
    private Request request;
    private BaseResponse parser;
    private RequestListener listener;

    public RequestTask(RequestDispatcher dispatcher, Request request, BaseResponse parser, RequestListener listener) {
        this.dispatcher = dispatcher;
        this.request = request;
        this.parser = parser;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // This stays -1 if execute throws, which routes the result to onFinish.
        int statusCode = -1;
        boolean failed = false;


        HttpClient httpClient = null;

        try {
            HttpPost httpRequest = new HttpPost(AppConfig.apiUrl);
            httpRequest.setHeader("Content-Type", "application/json");


            // Relies on json having been built by Request.send; the data is sent as UTF-8.
            String data = request.getJson().toString();
            StringEntity entity = new StringEntity(data,"UTF-8");
            httpRequest.setEntity(entity);

            BasicHttpParams httpParams = new BasicHttpParams();
            // Waits up to 10 s to connect, 30 s for socket reads, and 10 s for a connection from
            // the manager.
            HttpConnectionParams.setConnectionTimeout(httpParams,10000);
            HttpConnectionParams.setSoTimeout(httpParams,30000);
            HttpProtocolParams.setContentCharset(httpParams,"UTF-8");

            ConnManagerParams.setTimeout(httpParams,10000L);

            httpClient = new DefaultHttpClient(httpParams);

            HttpResponse httpResponse = httpClient.execute(httpRequest);

            statusCode = httpResponse.getStatusLine().getStatusCode();
            // parse runs whatever the status is, and an exception from it marks the run failed
            // even when the status is 200.
            parser.parse(httpResponse);

        } catch (Exception e) {
            failed = true;
        } finally {
            // The client is still null if an exception happened before it was created.
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();

        }

        if (statusCode == HttpStatus.SC_OK && !failed) {
            if (listener != null)
                listener.onStart(request);
        } else {
            if (listener != null)
                listener.onFinish(request);
        }
    }

}
