package com.pelrito.mzdx.http;

/**
 * Gets the request URL at start, then the raw result text together with that URL.
 */
public interface HttpCallback {

	abstract void onStart(String url);

	abstract void onFinish(String result, String url);

}
