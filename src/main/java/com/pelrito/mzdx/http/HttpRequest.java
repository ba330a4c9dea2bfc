package com.pelrito.mzdx.http;

import android.os.Handler;
import android.os.Looper;

import com.pelrito.mzdx.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the campus service: the params go URL-encoded (GET, or a form POST), the network
 * work runs on its own thread, and the callback hears onStart and onFinish on the main thread with
 * the tag, or the URL when no tag was given. onFinish gets null when the request fails.
 */
public class HttpRequest {

	private static final int TIMEOUT = 15000;
	private final String tag;
	private final String url;
	private final HashMap<String, String> params;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private HttpCallback callback;
	private boolean debug = false;
	private boolean isPost = false;
	private volatile boolean cancelled = false;

	public HttpRequest(String url, HashMap<String, String> params) {
		this(null, url, params);
	}

	public HttpRequest(String tag, String url, HashMap<String, String> params) {
		this.tag = tag;
		this.url = url;
		this.params = new HashMap<String, String>(params);
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setPost(boolean isPost) {
		this.isPost = isPost;
	}

	public void setHttpCallback(HttpCallback callback) {
		this.callback = callback;
	}

	public void start() {
		final String taskId = tag != null ? tag : url;
		if (callback != null) {
			callback.onStart(taskId);
		}
		new Thread() {
			@Override
			public void run() {
				final String result = send();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!cancelled && callback != null) {
							callback.onFinish(result, taskId);
						}
					}
				});
			}
		}.start();
	}

	public void cancel() {
		cancelled = true;
	}

	private String send() {
		HttpURLConnection conn = null;
		try {
			String query = encodeParams();
			String target = isPost || query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
			if (debug) {
				LogUtil.d("request " + (isPost ? "POST " : "GET ") + target + (isPost ? " " + query : ""));
			}
			conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (isPost) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.d("request failed: HTTP " + conn.getResponseCode() + " " + target);
				return null;
			}
			String result = read(conn.getInputStream());
			if (debug) {
				LogUtil.d("response " + result);
			}
			return result;
		} catch (IOException e) {
			LogUtil.d("request failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String encodeParams() throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			String value = param.getValue() == null ? "" : param.getValue();
			query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return query.toString();
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
