package at.elravo.events.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.elravo.events.core.app.EventApp;
import at.elravo.requests.StandInServers;
import at.elravo.stubs.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app as EventApp joins it, against the server stand-in on the address of raw/app, with
 * event data that each test writes and the sample images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	/**
	 * Every yyyy-MM-dd in a sample is matched, including those inside timestamps.
	 */
	private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	protected EventApp app;
	protected StandInServer server;

	@Before
	public final void startServer() throws Exception {
		app = (EventApp) RuntimeEnvironment.getApplication();
		// The server reads events/ and images/ under this folder; events/ starts empty so each
		// test writes its own documents.
		new File(data.getRoot(), "events").mkdirs();
		File images = data.newFolder("images");
		// The path is relative to the working directory, so the tests have to run from the project
		// root.
		for (File image : new File("stubs/server/data/images").listFiles()) {
			Files.copy(image.toPath(), new File(images, image.getName()).toPath());
		}
		// Started only once the files it serves are in place.
		server = StandInServers.start(app, data.getRoot());
	}

	@After
	public final void stopServer() {
		// Stopped after every test, since the next one starts a server on the same address.
		server.stop();
	}

	/** Writes an event document for the server. */
	protected final void writeEvent(String id, String json) throws Exception {
		// The file name is the document id; an existing file is overwritten.
		Files.write(new File(data.getRoot(), "events/" + id + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Writes one of the sample events (stubs/server/data) with every date moved so that the event
	 * starts the given number of days from today.
	 */
	protected final void writeSample(String id, int startInDays) throws Exception {
		String json = new String(Files.readAllBytes(new File("stubs/server/data/events/" + id + ".json").toPath()), StandardCharsets.UTF_8);
		// Only the first start value sets the shift, and it has to be written with one space after
		// the colon; the sample must contain one.
		Matcher start = Pattern.compile("\"start\": \"(\\d{4}-\\d{2}-\\d{2})").matcher(json);
		start.find();
		// E.g. a sample starting 100 days before today, with startInDays 10, is shifted by 110
		// days.
		long shift = LocalDate.now().plusDays(startInDays).toEpochDay() - LocalDate.parse(start.group(1)).toEpochDay();
		Matcher m = DATE.matcher(json);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			// The replacement is a bare date, with no $ or backslash for appendReplacement to
			// treat specially.
			m.appendReplacement(out, LocalDate.parse(m.group()).plusDays(shift).toString());
		}
		// Keeps the text after the last date.
		m.appendTail(out);
		writeEvent(id, out.toString());
	}

	/** Runs the main looper, with short sleeps for Volley's threads, until the condition holds. */
	protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// At most 100 rounds with 50 ms sleeps: about five seconds before giving up.
		for (int i = 0; i < 100; i++) {
			// Idle first so the main-thread deliveries of Volley's answers run before the
			// condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** The shown view whose text equals the given one, or null. */
	protected static TextView findText(View view, String text) {
		// A hidden or gone view stops the search beneath it, so text on an inactive page doesn't
		// match.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The whole text must match exactly, case included.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Depth first; the first match in child order wins.
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the action bar's Search item and returns the SearchView that it shows. */
	protected static SearchView openSearch(Activity activity) {
		((ActionMenuItemView) findText(activity.getWindow().getDecorView(), "Search")).performClick();
		// Let the expand run before looking the view up.
		shadowOf(Looper.getMainLooper()).idle();
		return (SearchView) activity.findViewById(Ids.action_search);
	}

	/** Closes the search with the action bar's collapse control. */
	protected static void closeSearch(Activity activity) {
		ArrayList<View> collapse = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(collapse, "Collapse", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// Takes the first control found; fails when none is shown.
		collapse.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static boolean shows(Activity activity, String text) {
		return findText(activity.getWindow().getDecorView(), text) != null;
	}

	/** Saves what the activity shows as target/screens/NAME.png. */
	protected static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out with a non-zero size; native graphics mode makes
		// draw give real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			// The quality argument is ignored for PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
