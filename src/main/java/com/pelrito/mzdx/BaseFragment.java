/*
 * Fragment version of the request plumbing. put collects parameters in a shared map, and a request
 * overload builds an HttpRequest with them and starts it with this fragment as the callback. The
 * string response is parsed into a JsonMap and passed to the protected onFinish override. Unlike
 * the activity version it shows no progress dialog, and onStart does nothing.
 */
package com.pelrito.mzdx;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrito.mzdx.http.HttpCallback;
import com.pelrito.mzdx.http.HttpRequest;
import com.pelrito.mzdx.http.JsonMap;

import java.util.HashMap;

public class BaseFragment extends Fragment implements HttpCallback {

	private HashMap<String, String> params = new HashMap<String, String>();
	private HttpRequest http;
	/* 标识是否采用post请求 */
	private boolean isPost = false;
	/* 标识是否为调试状态 */
	private boolean debug = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fragment's default returns null here, so a subclass must override this to show any
		// layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/** 添加请求参数 */
	public void put(String key, String value) {
		params.put(key, value);
	}

	/** 发送请求并返回JSON数据 */
	public void request(String url) {
		http = new HttpRequest(url, params);
		startRequest();
	}

	/** 发送请求并返回JSON数据 */
	public void request(String url, String tag) {
		http = new HttpRequest(tag, url, params);
		startRequest();
	}

	/** 发送包含参数的请求并返回JSON数据 */
	public void request(String url, HashMap<String, String> params) {
		http = new HttpRequest(url, params);
		startRequest();
	}

	/** 发送包含参数的请求并返回JSON数据 */
	public void request(String url, HashMap<String, String> params, String tag) {
		http = new HttpRequest(tag, url, params);
		startRequest();
	}

	/**
	 * The debug and POST flags and the callback must be set before start so that this request uses
	 * them.
	 */
	private void startRequest() {
		http.setDebug(debug);
		http.setPost(isPost);
		http.setHttpCallback(this);
		http.start();
	}

	@Override
	public void onStart(String taskId) {
	}

	@Override
	public void onFinish(String response, String taskId) {
		if (http != null) {
			http = null;
		}
		// Params are cleared before the subclass sees the data, so the next request starts with an
		// empty map.
		params.clear();
		JsonMap data = JsonMap.parseJson(response);
		onFinish(data, taskId);
	}

	/**
	 * Clears pending params even when no request is running.
	 */
	protected void cancelRequest() {
		params.clear();
		if (http != null) {
			http.cancel();
		}
	}

	protected void onFinish(JsonMap data, String tag) {
		params.clear();
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
