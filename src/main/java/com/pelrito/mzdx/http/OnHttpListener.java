/*
 * Receives a request's start, then its parsed data, type and error text.
 */
package com.pelrito.mzdx.http;

public interface OnHttpListener
{
    void onStart(String url);

    void onFinish(JsonMap data, String type, String error);

}
