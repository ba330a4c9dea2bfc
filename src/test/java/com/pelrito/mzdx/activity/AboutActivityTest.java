/*
 * Opens AboutActivity and checks its version line and its two contact rows. The phone row starts a
 * dial intent with a tel URI. The email row starts an intent that wraps a mailto SENDTO intent
 * carrying the app's subject string.
 */
package com.pelrito.mzdx.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelrito.mzdx.Campus;
import com.pelrito.mzdx.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	@Test
	public void showsTheVersionDialsAndMails() {
		AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
		assertEquals("当前版本号：v2.4_2016042617", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());

		activity.findViewById(R.id.about_phone).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel", dial.getData().getScheme());

		activity.findViewById(R.id.about_email).performClick();
		// The started intent carries the mail intent in EXTRA_INTENT, as a chooser intent does, so
		// the test unwraps it before checking it.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(activity.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
