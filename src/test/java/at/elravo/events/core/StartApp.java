/*
 * Runs the app so it can be looked at by hand. It starts a StandInServer over the sample data
 * directory and launches MainActivity. It then lets about five seconds pass on both the looper
 * clock and the real clock, prints every visible non-empty text and saves the window as
 * target/screen.png. The server is stopped in finally even when a step fails.
 */
package at.elravo.events.core;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.elravo.events.core.app.EventApp;
import at.elravo.requests.StandInServers;
import at.elravo.stubs.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the server stand-in with the sample data, then MainActivity as the
 * host would launch it; prints the screen's texts and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		EventApp app = (EventApp) RuntimeEnvironment.getApplication();
		StandInServer server = StandInServers.start(app, new File("stubs/server/data"));
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Makes 50 rounds of 100 ms: looper time lets posted work run, and the real sleep
			// gives background threads wall-clock time.
			for (int i = 0; i < 50; i++) {
				// the host's clock runs on: Volley's image loader delivers its batched images after 100 ms
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(100);
			}
			View root = activity.getWindow().getDecorView();
			printTexts(root);
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View view) {
		// A view that is invisible or gone is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Prints texts in depth-first order as they lie in the view tree, parents before children.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
