package ch.ellevio.ringier.edelweiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.utils.GMParseConverter;

import java.io.IOException;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed rules the lists rest on: a file must hold its category's cType, a missing file throws
 * so that the loaders retry and alert, and nothing kept locally gives an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	@Test
	public void feedErrorsThrowAndNoLocalCopyGivesAnEmptyList() throws Exception {
		GMListViewActivity home = AppHost.start();
		GMParseConverter parser = new GMParseConverter(home);
		String feed = home.getTopCategory().getPath();

		try {
			parser.getData(feed, "11", 5, "");
			fail("articles read as web pages");
		} catch (JSONException e) {
			assertEquals("The cType of the category (5) doesn't match the cType of the JSON file (2).", e.getMessage());
		}
		try {
			parser.getData(feed, "99", 2, "");
			fail("a missing file read");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 404"));
		}
		assertEquals(0, parser.getLocalData(feed, "99", 2, "").size());
	}
}
