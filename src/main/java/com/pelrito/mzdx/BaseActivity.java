/*
 * Base activity that gathers request parameters, sends them through HttpRequest and passes the
 * parsed JSON back to subclasses. A subclass calls put for each parameter and then a request
 * overload. HttpRequest calls back through onStart and onFinish(String, String), which parses the
 * body into a JsonMap and calls the protected onFinish(JsonMap, String) override. The params map
 * is shared across requests and cleared when a response arrives or a request is cancelled.
 */
package com.pelrito.mzdx;

import android.app.Activity;
import android.app.ProgressDialog;

import com.pelrito.mzdx.http.HttpCallback;
import com.pelrito.mzdx.http.HttpRequest;
import com.pelrito.mzdx.http.JsonMap;
import com.pelrito.mzdx.utils.ToastUtil;

import java.util.HashMap;

/*
 *	com.pelrito.mzdx.BaseActivity
    用于处理网络请求访问
 */
public class BaseActivity extends Activity implements HttpCallback {
	/**
	 * Only the latest dialog created by showProgressDialog is tracked, and closeProgressDialog
	 * acts on that one.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Filled by put and handed to HttpRequest by the one- and two-argument request overloads;
	 * cleared on finish and on cancel.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * Replaced on every request call and set to null when a response arrives, so cancelRequest
	 * only reaches a request still in flight.
	 */
	private HttpRequest http;
	/* 标识是否采用post请求 */
	private boolean isPost = false;
	/* 标识是否为调试状态 */
	private boolean debug = false;

	/** 是否显示加载框 */
	private boolean isShowDialog = false;

	protected void showToastLong(String msg) {
		ToastUtil.showToastLong(msg);
	}

	protected void showToastShort(String msg) {
		ToastUtil.showToastShort(msg);
	}

	protected void showProgressDialog() {
		showProgressDialog("数据加载中，请等待...");
	}

	/**
	 * Not cancelable, so Back cannot dismiss it; it stays until closeProgressDialog runs.
	 */
	protected void showProgressDialog(String msg) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("温馨提示");
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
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
	 * Debug mode, the POST flag and the callback are applied before start so they take effect for
	 * this request.
	 */
	private void startRequest() {
		http.setDebug(debug);
		http.setPost(isPost);
		http.setHttpCallback(this);
		http.start();
	}

	@Override
	public void onStart(String taskId) {
		// A dialog is shown automatically only after setShowDialog(true); AppActivity opens its
		// own instead.
		if (isShowDialog) {
			showProgressDialog();
		}
	}

	@Override
	public void onFinish(String response, String taskId) {
		if (http != null) {
			http = null;
		}
		params.clear();
		// Params are cleared before parsing, so a subclass that calls put inside its onFinish
		// starts a fresh parameter set.
		JsonMap data = JsonMap.parseJson(response);
		onFinish(data, taskId);
		// Runs after the subclass handler; a second close is harmless because closeProgressDialog
		// checks isShowing.
		closeProgressDialog();
	}

	protected void cancelRequest() {
		params.clear();
		if (http != null) {
			http.cancel();
		}
	}

	/**
	 * The default only clears params; subclasses override it to read the response, with tag being
	 * the taskId from HttpRequest.
	 */
	protected void onFinish(JsonMap data, String tag) {
		params.clear();
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isShowDialog() {
		return isShowDialog;
	}

	public void setShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}
}
