/*
 * Opens CourseDetailsActivity for course ids served by the CampusServer and checks how each file
 * type fills the screen and what its present button does. open builds the activity with a
 * course_id, keeps its controller and waits until the type label has text. Text, image, video and
 * document courses start a viewer, which the tests build from the same intent. Audio plays inside
 * the activity, and its private mediaPlayer field is read by reflection to follow the player's
 * life. ShadowMediaPlayer registrations made before open decide whether the audio source prepares
 * or throws.
 */
package com.pelrito.mzdx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelrito.mzdx.Campus;
import com.pelrito.mzdx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;

/** Course details by type, and the viewers that its button opens. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsActivityTest {

	@Before
	public void setUp() throws Exception {
		Campus.startSignedIn();
	}

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	/**
	 * Static and overwritten by each open, so it always holds the most recently opened activity;
	 * the audio test destroys the c4 activity through it.
	 */
	private static ActivityController<CourseDetailsActivity> controller;

	private static CourseDetailsActivity open(String courseId) throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("course_id", courseId);
		controller = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup();
		CourseDetailsActivity activity = controller.get();
		// The type line is filled from the server's answer, so non-empty text means the fields
		// have been set.
		Campus.waitFor(() -> text(activity, R.id.tv_course_type).length() > 0);
		return activity;
	}

	private static String text(CourseDetailsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the button; answers the intent of the screen it opened. */
	private static Intent present(CourseDetailsActivity activity) {
		activity.findViewById(R.id.course_present_image).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static <T> T viewerOf(Class<? extends android.app.Activity> screen, Intent intent, int viewId) {
		// Unchecked cast: the caller's variable type fixes T, and a view of another type fails
		// there with ClassCastException.
		return (T) Robolectric.buildActivity(screen, intent).setup().get().findViewById(viewId);
	}

	@Test
	public void aTextCourseShowsItsFieldsAndOpensTheReader() throws Exception {
		CourseDetailsActivity activity = open("c1");
		assertEquals("大学语文讲义", text(activity, R.id.tv_course_title));
		assertEquals("主讲人：王老师", text(activity, R.id.tv_course_speaker));
		assertEquals("文件类型：文本", text(activity, R.id.tv_course_type));
		// Text courses hide the duration line; the video case below expects it visible.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_course_duration).getVisibility());
		assertEquals("点击阅读", text(activity, R.id.course_present_image));
		ImageView kind = (ImageView) activity.findViewById(R.id.course_kind_image);
		assertEquals(R.mipmap.s1, shadowOf(kind.getDrawable()).getCreatedFromResId());
		Intent reader = present(activity);
		assertEquals(TextFileReadActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(Campus.fileUrl("course-text.txt"), reader.getStringExtra("file_url"));
		assertEquals("course-text.txt", reader.getStringExtra("file_name"));
	}

	@Test
	public void blankFieldsReadUnknownAndAnUnknownTypeHidesTheButton() throws Exception {
		CourseDetailsActivity activity = open("c19");
		// c19 shows its missing duration and type as 未知; c5, opened below, does the same for its
		// note.
		assertEquals("时长：未知", text(activity, R.id.tv_course_duration));
		assertEquals("文件类型：未知", text(activity, R.id.tv_course_type));
		assertEquals(View.GONE, activity.findViewById(R.id.course_present_image).getVisibility());
		assertEquals("简介：未知", text(open("c5"), R.id.tv_course_note));
	}

	@Test
	public void imageVideoAndDocumentOpenTheirViewers() throws Exception {
		Intent image = present(open("c2"));
		assertEquals(ImageFilePreviewActivity.class.getName(), image.getComponent().getClassName());
		ImageView preview = viewerOf(ImageFilePreviewActivity.class, image, R.id.iv_image_preview);
		// The preview image arrives asynchronously, so the test waits for a drawable instead of
		// checking at once.
		Campus.waitFor(() -> preview.getDrawable() != null);

		CourseDetailsActivity video = open("c3");
		assertEquals(View.VISIBLE, video.findViewById(R.id.tv_course_duration).getVisibility());
		Intent play = present(video);
		assertEquals(VideoFilePlayActivity.class.getName(), play.getComponent().getClassName());
		VideoView player = viewerOf(VideoFilePlayActivity.class, play, R.id.vv_video);
		assertEquals(Campus.fileUrl("course-video.mp4"), shadowOf(player).getVideoURIString());
		// The player is already playing right after setup, so the viewer starts the video by
		// itself.
		assertTrue(player.isPlaying());

		Intent document = present(open("c5"));
		assertEquals(FilePreviewActivity.class.getName(), document.getComponent().getClassName());
		WebView page = viewerOf(FilePreviewActivity.class, document, R.id.wv_file_preview);
		assertEquals(Campus.fileUrl("course-doc.html"), shadowOf(page).getLastLoadedUrl());
	}

	private static MediaPlayer player(CourseDetailsActivity activity) throws Exception {
		// mediaPlayer is private. Reflection reads the activity's current player, which is null
		// while none exists.
		Field field = CourseDetailsActivity.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		return (MediaPlayer) field.get(activity);
	}

	@Test
	public void audioPlaysPausesResumesPlaysOnAfterAnErrorAndIsReleased() throws Exception {
		// A MediaInfo of 1000 ms duration and 0 preparation delay lets the shadow player prepare
		// the URL the activity will set.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Campus.fileUrl("course-audio.wav")), new ShadowMediaPlayer.MediaInfo(1000, 0));
		CourseDetailsActivity activity = open("c4");
		Button button = (Button) activity.findViewById(R.id.course_present_image);
		assertEquals("点击播放", button.getText().toString());
		button.performClick();
		// An error on the first play drops the player, hides the progress dialog and shows a
		// toast. The button is left ready to try again.
		shadowOf(player(activity)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		ShadowLooper.idleMainLooper();
		assertNull(player(activity));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("播放失败！", ShadowToast.getTextOfLatestToast());

		button.performClick();
		// Idling lets the prepared callback start playback and switch the label to pause.
		ShadowLooper.idleMainLooper();
		assertEquals("点击暂停", button.getText().toString());
		assertTrue(player(activity).isPlaying());
		button.performClick();
		assertEquals("点击播放", button.getText().toString());
		MediaPlayer paused = player(activity);
		// Resuming after a pause reuses the same player object instead of building a new one.
		button.performClick();
		assertSame(paused, player(activity));
		assertTrue(paused.isPlaying());
		ShadowLooper.idleMainLooper();

		MediaPlayer failed = player(activity);
		// An error during this play has a different outcome from the first: the activity builds a
		// new player, keeps playing and keeps the pause label.
		shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		ShadowLooper.idleMainLooper();
		assertNotNull(player(activity));
		assertNotSame(failed, player(activity));
		assertTrue(player(activity).isPlaying());
		assertEquals("点击暂停", button.getText().toString());
		button.performClick();
		MediaPlayer last = player(activity);
		// Pausing, stopping and destroying the activity releases the last player, which the shadow
		// reports as END.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
	}

	@Test
	public void anAudioFileThatCannotBeSetLeavesNoPlayer() throws Exception {
		// addException makes setting this URL as data source throw, so no player survives and the
		// label stays on play.
		ShadowMediaPlayer.addException(DataSource.toDataSource(Campus.fileUrl("course-audio.wav")), new IOException("unreachable"));
		CourseDetailsActivity activity = open("c4");
		activity.findViewById(R.id.course_present_image).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(player(activity));
		assertEquals("播放失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("点击播放", text(activity, R.id.course_present_image));
	}
}
