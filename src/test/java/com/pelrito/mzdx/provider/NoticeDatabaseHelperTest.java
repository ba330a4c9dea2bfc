package com.pelrito.mzdx.provider;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.ContentValues;
import android.database.Cursor;

import com.pelrito.mzdx.Campus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notice keyword store: insert, search by key substring, search by id. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDatabaseHelperTest {

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	private static void insert(NoticeDatabaseHelper db, String key) {
		ContentValues values = new ContentValues();
		values.put(NoticeDatabaseHelper.NOTICE_KEY, key);
		values.put(NoticeDatabaseHelper.NOTICE_IMAGE1, "icon");
		db.insertData(values);
	}

	@Test
	public void insertsAndFindsByKeySubstringAndById() {
		NoticeDatabaseHelper db = new NoticeDatabaseHelper(RuntimeEnvironment.getApplication());
		insert(db, "期末考试安排");
		insert(db, "补考报名");
		insert(db, "运动会");

		try (Cursor found = db.search("考")) {
			assertEquals(2, found.getCount());
			found.moveToFirst();
			assertEquals("期末考试安排", found.getString(found.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		}
		try (Cursor none = db.search("讲座")) {
			assertEquals(0, none.getCount());
		}
		try (Cursor byId = db.searchById(3)) {
			byId.moveToFirst();
			assertEquals("运动会", byId.getString(byId.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
			assertEquals("3", byId.getString(byId.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
			assertEquals("icon", byId.getString(byId.getColumnIndex(SearchManager.SUGGEST_COLUMN_ICON_1)));
		}
		db.close();
	}
}
