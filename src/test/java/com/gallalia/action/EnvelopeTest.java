/*
 * Checks how the server's JSON envelope is read. WebDataUtils.checkJson returns the data, or one
 * key of it, only when code is 200, and null otherwise, for a missing key, or on empty input.
 * BaseAction.getData returns an empty string for any other code or for unparsable text, and
 * getStatusCode gives -1 for empty input.
 */
package com.gallalia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.org.http.server.WebDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The response envelope {code, message, data}: only code 200 hands its data on. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

	@Test
	public void checkJsonHandsOnDataOrKeyOnlyFor200() {
		String ok = "{\"code\":200,\"message\":\"ok\",\"data\":{\"token\":\"abc\",\"n\":1}}";
		assertEquals("abc", WebDataUtils.checkJson(ok, "token"));
		// With a null key, the whole data value comes back as JSON text.
		assertEquals("[1,2]", WebDataUtils.checkJson("{\"code\":200,\"data\":[1,2]}", null));
		assertNull(WebDataUtils.checkJson("{\"code\":40014,\"message\":\"taken\",\"data\":{\"token\":\"abc\"}}", "token"));
		assertNull(WebDataUtils.checkJson(ok, "missing"));
		assertNull(WebDataUtils.checkJson("", null));
	}

	@Test
	public void getDataIsEmptyUnlessCode200() {
		BaseAction action = new BaseAction();
		assertEquals("[1,2]", action.getData("{\"code\":200,\"data\":[1,2]}"));
		assertEquals("", action.getData("{\"code\":500,\"message\":\"err\",\"data\":[1,2]}"));
		assertEquals("", action.getData("not json"));
		assertEquals(-1, action.getStatusCode(""));
	}
}
