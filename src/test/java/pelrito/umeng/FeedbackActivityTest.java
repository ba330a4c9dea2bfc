package pelrito.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.pelrito.mzdx.Campus;
import com.pelrito.mzdx.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	@Test
	public void blankTextIsRefusedAndTextIsSentWithThanks() {
		FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
		EditText text = (EditText) activity.findViewById(R.id.et_feedback);
		SharedPreferences sent = activity.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);

		text.setText("  ");
		activity.findViewById(R.id.btn_feedback_send).performClick();
		assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(0, sent.getInt("count", 0));

		text.setText("希望增加课表功能");
		activity.findViewById(R.id.btn_feedback_send).performClick();
		assertEquals("希望增加课表功能", sent.getString("text_0", null));
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
