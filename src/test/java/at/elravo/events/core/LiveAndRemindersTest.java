/*
 * Drives the event screen under Robolectric. Each test writes sample events and opens the event
 * from the main list through openEvent. It then checks reminders, live data, push delivery and
 * push registration against the server and app inherited from AppTest. push builds a message
 * Bundle, hands it to GoogleCloudMessaging, then runs PushService by hand on the service start
 * that delivery recorded, so each push is handled before the next test step. Tests that need the
 * paid path record a purchase with AppStore.addPurchaseForTest before the screen opens. Screens
 * with dialogs are saved under target/screens with the dialog centred over a dimmed activity.
 */
package at.elravo.events.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import at.elravo.entry.MainMenuItem;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.Product;
import at.elravo.events.core.service.PushService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import com.android.vending.billing.AppStore;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Reminders, live data and push, from the event screen's info tab as the event list opens it.
 */
public class LiveAndRemindersTest extends AppTest {

	/**
	 * Event id passed to writeSample and sent as the 'event' value of the live pushes; the tests
	 * find its row and screens by the title "Vienna Open 2027".
	 */
	private static final String VIENNA = "vienna-open-2027";

	@Test
	public void remindersWithoutPurchaseAskToBuyAndTheStoreAnswersUnpaid() throws Exception {
		writeSample(VIENNA, 0);
		EventActivity activity = openEvent().get();

		// With no purchase recorded, the reminders button leads to the purchase explanation dialog
		// rather than the reminder options.
		activity.findViewById(Ids.reminders).performClick();
		assertTrue(waitFor(() -> dialogShows(app.getString(StringIds.purchase_explain))));
		screenshot(activity, ShadowDialog.getLatestDialog(), "reminders_purchase_required");

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// Confirming the purchase goes to the store, and the test expects the subscription-failed
		// dialog as the answer.
		assertTrue(waitFor(() -> dialogShows(app.getString(StringIds.subscription_failed))));
	}

	@Test
	public void boughtRemindersArePostedStoredAndListedAsSubscribed() throws Exception {
		// The purchase is recorded before the event opens, so the reminders button shows the
		// week/day options dialog instead of the purchase prompt.
		AppStore.addPurchaseForTest(app, "live_events");
		writeSample(VIENNA, 0);
		EventActivity activity = openEvent().get();

		activity.findViewById(Ids.reminders).performClick();
		assertTrue(waitFor(() -> dialogShows(app.getString(R.string.subscription_week))));
		Dialog options = ShadowDialog.getLatestDialog();
		options.findViewById(Ids.day).performClick();
		// jumpDrawablesToCurrentState ends the check animation, so the screenshot shows the day
		// option already selected.
		options.findViewById(Ids.day).jumpDrawablesToCurrentState();
		screenshot(activity, options, "reminders_options");
		options.findViewById(Ids.apply).performClick();

		assertTrue(waitFor(() -> dialogShows(app.getString(StringIds.subscription_success))));
		// The subscription body is the last one the server recorded; its data lists only the
		// chosen options, so selecting day alone gives ["day"].
		JsonNode posted = server.posted().get(server.posted().size() - 1);
		assertEquals("subscription", posted.path("type").asText());
		assertEquals("[\"day\"]", posted.path("data").toString());
		// A fresh MainActivity must list the subscribed event once SUBSCRIBED is picked in its
		// drawer menu.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = (ListView) main.findViewById(Ids.menu);
		// Clicks every row whose item is SUBSCRIBED, passing the position as both position and id.
		for (int i = 0; i < menu.getCount(); i++) {
			if (menu.getItemAtPosition(i) == MainMenuItem.SUBSCRIBED) {
				menu.performItemClick(null, i, i);
			}
		}
		assertTrue(waitFor(() -> findText(main.findViewById(Ids.content), "Vienna Open 2027") != null));
		screenshot(main, "reminders_subscribed");
	}

	@Test
	public void boughtLiveDataOpensTheLiveScreenWhichPushesFill() throws Exception {
		AppStore.addPurchaseForTest(app, "live_events");
		writeSample(VIENNA, 0);
		EventActivity event = openEvent().get();

		// The live-data button only records the LiveActivity start; the test takes that intent
		// from the shadow and builds the activity itself.
		event.findViewById(Ids.live_data).performClick();
		assertTrue(waitFor(() -> shadowOf(event).peekNextStartedActivity() != null));
		ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class, shadowOf(event).getNextStartedActivity()).setup();
		LiveActivity live = screen.get();
		// Before any push arrives the live screen shows the waiting dialog.
		assertTrue(dialogShows(app.getString(StringIds.waiting)));
		screenshot(live, ShadowDialog.getLatestDialog(), "live_waiting");

		// Two match pushes for the same place and category; the test expects the comments of both,
		// Yuko and Waza-ari, on screen.
		push("match", "{'event':'vienna-open-2027','place':'Tatami 2','category':102,'comment':'Yuko',"
				+ "'red':{'member':1004,'points':'1'},'blue':{'member':1014,'points':'0'}}");
		push("match", "{'event':'vienna-open-2027','place':'Tatami 2','category':102,'comment':'Waza-ari',"
				+ "'red':{'member':1004,'points':'3'},'blue':{'member':1014,'points':'0'}}");
		// Timetable push for another place with one upcoming entry in category 101; it appears on
		// the second navigation tab.
		push("timetable", "{'event':'vienna-open-2027','place':'Tatami 1','actual_time':'10:15','matches_left':'12',"
				+ "'running_category_id':101,'times':[{'title':'Kata Male U18 final','ordering':1,'estimated':'10:30','scheduled':'10:20','category':101}]}");
		// Runs one second of main-looper time so the work posted by the pushes reaches the views.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		assertTrue(waitFor(() -> shows(live, "Bauer Anna") && shows(live, "Becker Mia") && shows(live, "Waza-ari") && shows(live, "Yuko")));
		// Once data has arrived, the waiting dialog must be gone.
		assertFalse(dialogShows(app.getString(StringIds.waiting)));
		screenshot(live, "live_matches");
		// Navigation item 1 is the timetable; it must show the entry and its category and no
		// longer the match athletes.
		live.getSupportActionBar().setSelectedNavigationItem(1);
		assertTrue(waitFor(() -> shows(live, "Kata Male U18 final") && shows(live, "Kata Male U18") && !shows(live, "Bauer Anna")));
		screenshot(live, "live_timetable");
		live.getSupportActionBar().setSelectedNavigationItem(0);
		// Back on the matches tab, tapping an athlete's name starts PersonActivity.
		findText(live.getWindow().getDecorView(), "Becker Mia").performClick();
		Intent person = shadowOf(live).getNextStartedActivity();
		assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());

		// After this third match push, on a new place, the pager must hold 2 pages.
		push("match", "{'event':'vienna-open-2027','place':'Tatami 1','category':101,"
				+ "'red':{'member':1001,'points':'0'},'blue':{'member':1011,'points':'0'}}");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ViewPager matches = (ViewPager) live.findViewById(Ids.match).findViewById(Ids.pager);
		assertEquals(2, matches.getAdapter().getCount());
		matches.setCurrentItem(1);
		// Pausing and resuming the screen must keep the page the user chose, here page 1, instead
		// of going back to the first page.
		screen.pause().resume();
		assertEquals(1, matches.getCurrentItem());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		screenshot(live, "live_matches_resumed");
	}

	@Test
	public void eachReminderPushPostsANotificationThatOpensItsOwnEvent() throws Exception {
		writeSample(VIENNA, 1);
		writeSample("linz-cup-2027", 2);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> shows(main, "Vienna Open 2027") && shows(main, "Linz Cup 2027")));

		// Reminder pushes carry the event id and a type; week and day are expected to yield the
		// next-week and tomorrow texts checked below.
		push("reminder", "{'id':'linz-cup-2027','type':'week'}");
		push("reminder", "{'id':'vienna-open-2027','type':'day'}");

		Intent linz = notificationIntent("Linz Cup 2027", StringIds.event_next_week);
		// The notification intent carries the event as a bundle that Event.fromBundle resolves
		// through the event store.
		assertEquals("Linz Cup 2027", Event.fromBundle(linz.getBundleExtra(EventActivity.EXTRA_EVENT), app.getEventStore()).getTitle());
		Intent open = notificationIntent("Vienna Open 2027", StringIds.event_tomorrow);
		// Launching EventActivity with the notification's own intent must show that event and its
		// reminders button.
		EventActivity event = Robolectric.buildActivity(EventActivity.class, open).setup().get();
		assertTrue(waitFor(() -> shows(event, "Vienna Open 2027") && event.findViewById(Ids.reminders).isShown()));
	}

	/** The content intent of the posted notification with the title, after checking its text. */
	private Intent notificationIntent(String title, int text) {
		// Scans the notifications the shadow manager holds and returns the first whose title
		// matches, so two notifications with the same title cannot be told apart.
		for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (title.equals(shadowOf(notification).getContentTitle())) {
				assertEquals(app.getString(text), shadowOf(notification).getContentText());
				// getSavedIntent gives the intent the PendingIntent was built from, so its extras
				// can be read.
				return shadowOf(notification.contentIntent).getSavedIntent();
			}
		}
		// Reached only when no posted notification has the title.
		throw new AssertionError("no notification " + title);
	}

	@Test
	public void aBoughtAppRegistersItsPushIdAndAnOpenEventScreenItsLiveData() throws Exception {
		AppStore.addPurchaseForTest(app, "live_events");
		writeSample(VIENNA, 0);
		ActivityController<EventActivity> screen = openEvent();
		// The test compares this id with what the server recorded, so it relies on register
		// returning the same id the app received.
		String pushId = GoogleCloudMessaging.getInstance(app).register(app.getConfig().pushSenderId);

		assertTrue(waitFor(() -> pushId.equals(server.registeredPushId(Product.LIVE_EVENTS.getPurchase().token))
				&& server.liveEvents(pushId).contains(VIENNA)));
		// After the screen is destroyed the server still lists the event 2 s later, and only some
		// time after that must the list be empty.
		screen.pause().stop().destroy();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(Collections.singletonList(VIENNA), server.liveEvents(pushId));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(waitFor(() -> server.liveEvents(pushId).isEmpty()));
	}

	/** A push message as the push service hands it to the app, which runs PushService for it. */
	private void push(String type, String data) {
		Bundle extras = new Bundle();
		extras.putString("type", type);
		// Callers write JSON with single quotes; every apostrophe, including one inside a value,
		// becomes a double quote.
		extras.putString("data", data.replace('\'', '"'));
		// Delivery makes the app start PushService; idling the main looper lets that start be
		// recorded.
		GoogleCloudMessaging.deliver(app, extras);
		ShadowLooper.idleMainLooper();
		// The recorded service intent is handled here on the test thread, so the push is fully
		// processed before push returns.
		Robolectric.buildIntentService(PushService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
	}

	/** Opens the event as a tap on its row in the main list does. */
	private ActivityController<EventActivity> openEvent() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The event's row must be shown before it can be clicked.
		assertTrue(waitFor(() -> shows(main, "Vienna Open 2027")));
		// The sticky-header list wraps a plain ListView, and the row click goes to that inner
		// list.
		clickRow(((StickyListHeadersListView) main.findViewById(Ids.list)).getWrappedList(), "Vienna Open 2027");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<EventActivity> screen = Robolectric.buildActivity(EventActivity.class, intent).setup();
		// The reminders button being shown is what the tests take as the sign that the info tab is
		// ready.
		assertTrue(waitFor(() -> screen.get().findViewById(Ids.reminders) != null && screen.get().findViewById(Ids.reminders).isShown()));
		return screen;
	}

	/**
	 * Climbs from the text view up to the list's direct child, since getPositionForView and
	 * performItemClick work on rows; a null from findText fails with NullPointerException.
	 */
	private static void clickRow(ListView list, String text) {
		View row = findText(list, text);
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static boolean dialogShows(String text) {
		// Only the latest dialog is checked, so a matching dialog under a newer one, or one
		// already dismissed, does not count.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
	}

	/** Saves the activity with the dialog drawn over its middle as target/screens/NAME.png. */
	private static void screenshot(Activity activity, Dialog dialog, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		View top = dialog.getWindow().getDecorView();
		// The bitmap has the size of the activity window, so a dialog larger than it is clipped.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		// An alpha of 0x99 (153 of 255) black wash dims the activity beneath the dialog.
		canvas.drawColor(0x99000000);
		// Centres the dialog: a 1080 px wide window and an 800 px wide dialog give a 140 px shift
		// to the right.
		canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
		top.draw(canvas);
		// mkdirs leaves an existing directory as it is.
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
