/*
 * Runs MainActivity under Robolectric through its offline, online, notification and reminder
 * paths, and checks what a user would see: the pager's pages, the next, back, copy and share
 * buttons, the banner bar and the alarm's notification. The helpers seed the message database
 * directly through DBAdapter, cut the network by clearing the active NetworkInfo, and serve a
 * fixed JSON reply from a local HTTP server. After clicks and setup the main looper is idled,
 * because handler messages and ad callbacks arrive as queued work. Rows stored by one launch stay
 * in place for later launches within the same test, and several tests rely on that.
 */
package com.miralix.hindimessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.ads.AdView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	// MainActivity as a phone's launcher starts it: from the manifest's launcher intent
	ActivityController<MainActivity> launcher() {
		// The assertion fails early if the manifest's launcher entry no longer resolves to
		// MainActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch);
	}

	void offline() {
		// With no active NetworkInfo, ConnectionDetector.isConnectingToInternet returns false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	void store(String... messages) {
		DBAdapter dba = new DBAdapter(app);
		dba.open();
		for (int i = 0; i < messages.length; i++) {
			// The ids are the positions 0, 1 and so on, and the category fields are fixed, so only
			// the text and the order vary between rows.
			dba.insertMessage("" + i, "7", "love", messages[i]);
		}
		dba.close();
	}

	List<String> pageTexts(ViewPager vp) {
		List<String> texts = new ArrayList<String>();
		// Reads only the pages the ViewPager has created as children, so the tests check with
		// contains rather than comparing whole lists.
		for (int i = 0; i < vp.getChildCount(); i++) {
			texts.add(((TextView) vp.getChildAt(i).findViewById(R.id.jsontextmessage)).getText().toString());
		}
		return texts;
	}

	String clipboard() {
		// Throws if nothing was copied, because the primary clip is then absent.
		return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0)
				.getText().toString();
	}

	void click(MainActivity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs whatever the click posted to the main thread before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// offline: DBAdapter's stored messages, one a page, and the four buttons
	@Test
	public void offlineShowsStoredMessagesWithButtons() {
		offline();
		store("पहला संदेश", "दूसरा संदेश");
		MainActivity a = launcher().setup().get();
		// Lets the work posted during setup finish before the pager is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager vp = (ViewPager) a.findViewById(R.id.viewPager);
		assertEquals(2, vp.getAdapter().getCount());
		assertTrue(pageTexts(vp).contains("पहला संदेश"));

		click(a, R.id.nextbtn);
		assertEquals(1, vp.getCurrentItem());
		click(a, R.id.copybtn);
		assertEquals("दूसरा संदेश", clipboard());
		assertEquals("copy", ShadowToast.getTextOfLatestToast());
		// On the last of two pages, next wraps to the first, and back wraps the other way.
		click(a, R.id.nextbtn);
		assertEquals(0, vp.getCurrentItem());
		click(a, R.id.backbtn);
		assertEquals(1, vp.getCurrentItem());
		click(a, R.id.backbtn);
		assertEquals(0, vp.getCurrentItem());

		click(a, R.id.share);
		// The share button is expected to start a chooser that wraps the send intent, and the send
		// intent carries the current page's text.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("पहला संदेश", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void offlineWithEmptyStoreAsksForInternetAndOkCloses() {
		offline();
		MainActivity a = launcher().setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With no network and nothing stored, a dialog asks for a connection, and its positive
		// button finishes the activity.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("please connect to internet...."));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	// ads: next hides the banner bar, loads an AdView into it, and shows the bar once the ad is loaded
	@Test
	public void nextLoadsBannerAndCountsTap() {
		offline();
		store("पहला संदेश", "दूसरा संदेश");
		MainActivity a = launcher().setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The count is read first so that only the increment from this one click is checked.
		int taps = GlobalClass.tapCount;
		ViewGroup adBar = (ViewGroup) a.findViewById(R.id.addbar);
		// The click is made without idling, so the bar is still hidden and the AdView's loaded
		// callback is still queued. The idle below delivers that callback, which is what makes the
		// bar visible.
		a.findViewById(R.id.nextbtn).performClick();
		assertEquals(View.GONE, adBar.getVisibility());
		assertTrue(adBar.getChildAt(0) instanceof AdView);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, adBar.getVisibility());
		assertEquals(taps + 1, GlobalClass.tapCount);
		click(a, R.id.backbtn);
		// A second tap still leaves one child, so the bar's old AdView is replaced rather than
		// stacked.
		assertEquals(1, adBar.getChildCount());
	}

	// online: the messages web API stands in as the JDK's HTTP server on 127.0.0.1
	static final String JSON = "{\"info\":[{\"id\":\"11\",\"cat_id\":\"3\",\"category\":\"love\",\"jokes\":\"प्यार\"},"
			+ "{\"id\":\"12\",\"cat_id\":\"3\",\"category\":\"love\",\"jokes\":\"दोस्ती\"}]}";

	MainActivity online(ActivityController<MainActivity> controller, final int status) throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = JSON.getBytes("UTF-8");
				// Every request gets the same JSON body with the given status, so 500 drives the
				// failure path even though the body is well formed.
				exchange.sendResponseHeaders(status, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		MainActivity a = controller.get();
		// The url is set on the built but not yet created activity, so the request made during
		// setup goes to the local server.
		a.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/get_quote_love_hot";
		controller.setup();
		// Polls up to 500 times at 20 ms, about ten seconds, while the progress dialog shows.
		// Idling each time lets the request's result reach the main thread. If the dialog never
		// closes, the assertion below fails the test.
		for (int i = 0; i < 500 && a.pd.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop(0);
		assertFalse(a.pd.isShowing());
		return a;
	}

	int storedCount() {
		DBAdapter dba = new DBAdapter(app);
		dba.open();
		int count = dba.getAllMessages().getCount();
		dba.close();
		return count;
	}

	@Test
	public void onlineFetchesStoresOnceAndShowsWithButtons() throws Exception {
		// Two fetches of the same reply still leave two rows, which shows each message is stored
		// once.
		online(launcher(), 200);
		MainActivity a = online(launcher(), 200);
		assertEquals(2, storedCount());
		ViewPager vp = (ViewPager) a.findViewById(R.id.viewPager);
		assertEquals(2, vp.getAdapter().getCount());
		assertTrue(pageTexts(vp).contains("प्यार"));

		// Back on the first page wraps to the last.
		click(a, R.id.backbtn);
		assertEquals(1, vp.getCurrentItem());
		click(a, R.id.copybtn);
		assertEquals("दोस्ती", clipboard());
		click(a, R.id.nextbtn);
		assertEquals(0, vp.getCurrentItem());

		// Registers two plain-text ACTION_SEND targets, so the activity finds them when it builds
		// its share chooser.
		for (String pkg : new String[] { "com.whatsapp", "com.facebook.katana" }) {
			ResolveInfo target = new ResolveInfo();
			target.activityInfo = new ActivityInfo();
			target.activityInfo.packageName = pkg;
			target.activityInfo.name = pkg + ".Share";
			shadowOf(app.getPackageManager())
					.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
		}
		click(a, R.id.share);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The send intent is expected to be aimed at the first registered package, with no extra
		// initial intents in the chooser.
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals("प्यार", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
	}

	// a failed request shows the stored messages, and nothing when none is stored
	@Test
	public void failedRequestShowsStoredMessages() throws Exception {
		MainActivity a = online(launcher(), 500);
		// A failed request with an empty store leaves the pager without an adapter and stores
		// nothing.
		assertNull(((ViewPager) a.findViewById(R.id.viewPager)).getAdapter());
		assertEquals(0, storedCount());

		store("पहला संदेश", "दूसरा संदेश");
		// On the same failure, the rows stored just above fill the pager.
		a = online(launcher(), 500);
		ViewPager vp = (ViewPager) a.findViewById(R.id.viewPager);
		assertEquals(2, vp.getAdapter().getCount());
		assertTrue(pageTexts(vp).contains("पहला संदेश"));
		click(a, R.id.nextbtn);
		assertEquals(1, vp.getCurrentItem());
	}

	// the notification's text leaves the loaded messages as they are; with no index it opens at the first
	@Test
	public void notificationOpensAtItsIndex() throws Exception {
		// The index extra is passed as the string "1", not as an int.
		Intent tap = new Intent(app, MainActivity.class).putExtra("NotificationMessage", "पुराना संदेश").putExtra("index", "1");
		MainActivity a = online(Robolectric.buildActivity(MainActivity.class, tap), 200);
		ViewPager vp = (ViewPager) a.findViewById(R.id.viewPager);
		// The pager opens at the extra's index over the fetched messages, not at the
		// notification's own text.
		assertEquals(1, vp.getCurrentItem());
		click(a, R.id.copybtn);
		assertEquals("दोस्ती", clipboard());

		tap.removeExtra("index");
		a = online(Robolectric.buildActivity(MainActivity.class, tap), 200);
		click(a, R.id.nextbtn);
		// Without an index the pager starts at page 0, so next lands on page 1.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
		offline();
		// Offline, the rows stored by the two fetches above fill the pager, and it again starts at
		// page 0.
		a = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		click(a, R.id.nextbtn);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
	}

	// reminder: leaving MainActivity schedules the hourly alarm; it posts a stored message, or nothing when none is stored
	@Test
	public void alarmAfterDestroyPostsStoredMessage() throws Exception {
		offline();
		// Destroying the activity is the step that schedules the hourly alarm.
		launcher().setup().destroy();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// Firing the alarm while the store is empty must post no notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).size());

		String[] messages = { "पहला संदेश", "दूसरा संदेश" };
		store(messages);
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf(notifications).getNotification(4548);
		String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(text, tap.getStringExtra("NotificationMessage"));
		// The index extra is a string position in insertion order, so it must point at the same
		// stored message that the notification shows.
		assertEquals(text, messages[Integer.parseInt(tap.getStringExtra("index"))]);
	}
}
