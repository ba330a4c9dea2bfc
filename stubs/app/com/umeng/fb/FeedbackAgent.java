/*
 * Stand-in for Umeng's feedback service, which can't be had here: it keeps each sent text on the
 * device (the app's "umeng_feedback" preferences, one key per text in the order sent) instead of
 * sending it to Umeng.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

public class FeedbackAgent {

	private final SharedPreferences store;

	public FeedbackAgent(Context context) {
		store = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
	}

	public void sendFeedback(String text) {
		int count = store.getInt("count", 0);
		store.edit().putString("text_" + count, text).putInt("count", count + 1).commit();
	}
}
