package com.app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text cache gives a value back as it was stored, and one saved with a save time only within it. */
@RunWith(RobolectricTestRunner.class)
public class CacheTxtCoreTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void valuesComeBackAsStoredAndTimedOnesUntilDue() throws Exception {
		CacheTxtCore text = new CacheTxtCore(new CacheSizeManager(dir.getRoot(), 1000000, 100));
		text.put("lines", "第一行\n第二行\r\n");
		assertEquals("第一行\n第二行\r\n", text.getAsString("lines"));

		CacheJsonCore json = new CacheJsonCore(text);
		json.put("kept", new JSONObject("{\"city\":301}"), 60);
		assertEquals(301, json.getAsJSONObject("kept").getInt("city"));
		json.put("due", new JSONObject("{\"city\":301}"), 0);
		Thread.sleep(5);
		assertNull(json.getAsJSONObject("due"));
	}
}
