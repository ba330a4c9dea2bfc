package com.pelrito.mzdx.http;

/**
 * Gets the request's tag (its URL when it has none) at start, then the raw result text, null when
 * the request failed, together with that tag.
 */
public interface HttpCallback {

	void onStart(String url);

	void onFinish(String result, String url);

}
