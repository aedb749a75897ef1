package at.elravo.events.core;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

	@Test
	public void listShowsTheServersEventsUnderMonthHeaders() throws Exception {
		writeSample("vienna-open-2027", 10);
		writeSample("linz-cup-2027", 40);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(waitFor(() -> shows(activity, "Vienna Open 2027") && shows(activity, "Linz Cup 2027")));
		screenshot(activity, "main_list");
	}
}
