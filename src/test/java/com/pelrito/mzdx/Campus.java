/*
 * Shared helpers for the Robolectric tests. They start one CampusServer per JVM, serving the data
 * under stubs/server/data, and poll for a condition while idling the main looper so queued
 * callbacks run. Other helpers count list rows and page lists through their footer. start must run
 * before any activity is built so the system property is already set, and tearDown runs after each
 * test. The session is controlled only through the uid in LoginConstants, which refusedPageThenOn
 * switches so that the server refuses one request.
 */
package com.pelrito.mzdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrito.mzdx.utils.LoginConstants;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import campus.CampusServer;

/**
 * Test helper: starts the campus service stand-in once and points the app at it (before
 * AppConstant is read), and waits for answers by idling the main looper.
 */
public final class Campus {

	/** Users of the stand-in's data file. */
	public static final String STUDENT_ID = "1001";

	/**
	 * Null until the first start, then kept for the whole JVM, so later tests reuse the same
	 * server and URL.
	 */
	private static CampusServer server;

	private Campus() {
	}

	public static synchronized void start() throws Exception {
		if (server == null) {
			// Port 0 lets the server pick a free port. The property is set only here and only
			// once, so the URL the app reads never changes between tests.
			server = CampusServer.start(0, Paths.get("stubs/server/data"));
			System.setProperty("mzdx.server", server.serviceUrl());
		}
	}

	/** Starts the stand-in and signs the student in as the app stores it. */
	public static void startSignedIn() throws Exception {
		start();
		LoginConstants.setUid(STUDENT_ID);
	}

	public static String fileUrl(String name) {
		// Files are served next to the service: the first /service/ segment of the service URL
		// becomes /files/, and the name is appended, giving for example .../files/course-text.txt.
		return server.serviceUrl().replace("/service/", "/files/") + name;
	}

	/** Idles the main looper until the condition holds, for at most about ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds of a 20 ms sleep make the ten seconds. The sleep gives the server thread time
		// to answer, and the idle delivers that answer to main-thread code.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("timed out", condition.call());
	}

	/** Rows a list holds so far, its footer left out; -1 before it has an adapter. */
	public static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Example: ten rows plus one loading footer give an adapter count of 11 and a result of
		// 10.
		return adapter == null ? -1 : adapter.getCount() - list.getFooterViewsCount();
	}

	/** Scrolls a list to its last row, as a finger would, so that a footer there is reached. */
	public static void scrollToEnd(ListView list) {
		// At most twenty half-height scrolls, so a list that never reaches its end stops instead
		// of looping forever.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
	}

	/**
	 * The session lapses for one load-more, which the service refuses; signed in again, the list
	 * pages on from the same offset until it holds the given rows.
	 */
	public static void refusedPageThenOn(final ListView list, final int size) throws Exception {
		// A uid the server does not know makes it refuse the next load-more.
		LoginConstants.setUid("9999");
		scrollToEnd(list);
		waitFor(() -> "登录已失效，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
		LoginConstants.setUid(STUDENT_ID);
		// Scrolling back up first means the following scrollToEnd reaches the footer again as a
		// new scroll.
		list.scrollListBy(-list.getHeight() / 2);
		scrollToEnd(list);
		waitFor(() -> rows(list) == size);
	}

	/** Pages a list in by its footer until it holds the given numbers of rows, one page each. */
	public static void pageThrough(final ListView list, int... pages) throws Exception {
		for (int i = 0; i < pages.length; i++) {
			// The first page loads when the list opens; each later page is requested by reaching
			// the footer.
			if (i > 0) {
				scrollToEnd(list);
			}
			final int size = pages[i];
			waitFor(() -> rows(list) == size);
		}
		// Once the given pages are in, the footer must be gone, so a list that still offers more
		// rows fails here.
		assertEquals(0, list.getFooterViewsCount());
	}

	/** The per-test Application is new each time; the ImageLoader singleton is not. */
	public static void tearDown() {
		// Idling first lets pending main-thread work finish before the loader is destroyed.
		ShadowLooper.idleMainLooper();
		ImageLoader.getInstance().destroy();
	}
}
