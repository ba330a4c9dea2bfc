package com.pelrito.mzdx.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrito.mzdx.Campus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The lenient getters on answers like the campus service's. */
@RunWith(RobolectricTestRunner.class)
public class JsonMapTest {

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	private static final String ANSWER = "{\"rType\":1,\"count\":16777217,\"big\":\"9007199254740993\",\"half\":2.9,"
			+ "\"minus\":\"-2.9\",\"text\":\"12\",\"word\":\"abc\",\"isDir\":true,\"flag\":\"TRUE\","
			+ "\"user\":{\"userId\":\"1001\",\"age\":20},\"notices\":[{\"noticeId\":\"1\"},{\"noticeId\":\"2\"}],"
			+ "\"mixed\":[{\"a\":1},3]}";

	@Test
	public void numbersReadExactlyAndLeniently() {
		JsonMap data = JsonMap.parseJson(ANSWER);
		assertEquals(1, data.getInt("rType"));
		assertEquals(16777217, data.getInt("count"));
		assertEquals(9007199254740993L, data.getLong("big"));
		assertEquals(2, data.getInt("half"));
		assertEquals(-2, data.getInt("minus"));
		assertEquals(-2L, data.getLong("minus"));
		assertEquals(12, data.getInt("text"));
		assertEquals(2.9f, data.getFloat("half"), 0f);
		assertEquals(2.9, data.getDouble("half"), 0);
		assertEquals(0, data.getInt("word"));
		assertEquals(0L, data.getLong("missing"));
		assertEquals(0, data.getInt("missing"));
		assertEquals(0.0, data.getDouble("word"), 0);
	}

	@Test
	public void textBooleansMapsAndLists() {
		JsonMap data = JsonMap.parseJson(ANSWER);
		assertEquals("abc", data.getString("word"));
		assertNull(data.getString("missing"));
		assertTrue(data.getBoolean("isDir"));
		assertFalse(data.getBoolean("flag"));
		assertFalse(data.getBoolean("missing"));

		JsonMap user = data.getMap("user");
		assertEquals("1001", user.getString("userId"));
		assertEquals(20, user.getInt("age"));
		assertNull(data.getMap("word"));

		List<JsonMap> notices = data.getListMap("notices");
		assertEquals(2, notices.size());
		assertEquals("2", notices.get(1).getString("noticeId"));
		assertNull(data.getListMap("mixed"));
		assertNull(data.getListMap("missing"));
	}

	@Test
	public void textThatIsNoJson() {
		assertNull(JsonMap.parseJson("<html>502</html>"));
		assertNull(JsonMap.parseJson((String) null));
		assertEquals(2, JsonMap.parseJsonArray("[{\"a\":1},{\"a\":2}]").size());
		assertEquals(0, JsonMap.parseJsonArray("not json").size());
	}
}
