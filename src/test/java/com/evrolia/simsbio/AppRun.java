/*
 * Runs the real app under Robolectric against an in-process SchoolServer. The constructor sets up
 * everything the launcher and the attendance screen read, then resets static state, so it must run
 * before start. The static helpers press views, follow started activities, answer capture requests
 * through RdCaptureActivity and poll the main looper until server replies arrive.
 */
package com.evrolia.simsbio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.evrolia.simsbio.database.DBAdapter;
import com.evrolia.simsbio.launcher.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import rdservice.RdCaptureActivity;
import schoolserver.SchoolServer;

/** Runs the app from its start against the stub server, as a user would. */
public class AppRun {
	public final SchoolServer server;
	public final Application app = RuntimeEnvironment.getApplication();
	public final String address;

	public AppRun() throws Exception {
		server = new SchoolServer(Paths.get("stubs/server/school.properties"));
		// Port 0 lets the server pick a free port, and the URLs below are built from the port it
		// reports.
		address = "http://127.0.0.1:" + server.start(0) + "/MobilityServices/";
		// commit writes synchronously, before SplashScreen reads these keys in onCreate, so every
		// service call goes to this server.
		app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
				.putString("DownloadInfoURL", address + "Service.asmx")
				.putString("AadharURL", address + "Service.asmx")
				.putString("StuDownloadInfoURL", address + "Service.asmx")
				.putString("StuAadharURL", address + "Service.asmx")
				.putString("HelpURL", address)
				.commit();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		// The attendance screen refuses to open without automatic time, as AttendanceTest shows by
		// switching it off.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
		// Without these permissions GPSTracker's requests would throw and its coordinates would
		// read 0.0.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		// AttendanceTest expects these values in the Lattitude and Longitude fields that are sent
		// to the server.
		location.setLatitude(16.2428);
		location.setLongitude(80.6402);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(location);
		// Static fields outlive a test, so both are reset here: false selects the FMR fingerprint
		// options, and a null failWith lets RdCaptureActivity reply without an error.
		HomeData.isSamsung = false;
		RdCaptureActivity.failWith = null;
	}

	public void stop() {
		server.stop();
	}

	/** Idles the main looper until the condition holds, failing after 20 seconds. */
	public static void await(String what, BooleanSupplier condition) {
		// Each round idles the main looper so posted work runs, then tests the condition. The
		// deadline is checked only after a failed test, and the 20 ms sleep gives other threads
		// time to post.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Starts the launcher and follows it to HomePage. */
	public HomePage start() {
		// setup runs create, start and resume, which sends the first request. If either request
		// fails, the splash starts nothing and the wait times out.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		ShadowActivity shadow = shadowOf(splash);
		await("HomePage", () -> shadow.peekNextStartedActivity() != null);
		return (HomePage) follow(splash);
	}

	/** Waits until the server's reply has closed the request's progress dialog. */
	public static void awaitReply() {
		// Reads the latest dialog as the progress dialog; if no dialog exists yet, this throws
		// instead of waiting.
		await("reply", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Builds the activity that the given one started last. */
	public static Activity follow(Activity from) {
		// getNextStartedActivity consumes the intent, so each start can be followed only once. The
		// new activity gets that same intent, so its extras arrive.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", next);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Presses a button on the screen and builds the activity it opens. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Activity from, int buttonId) {
		// The cast to T is unchecked, so a wrong type fails with ClassCastException where the
		// result is assigned.
		from.findViewById(buttonId).performClick();
		return (T) follow(from);
	}

	/** The next capture (request 2) that the screen started, or null. */
	public static ShadowActivity.IntentForResult nextCapture(Activity screen) {
		ShadowActivity.IntentForResult started;
		do {
			// Started-for-result intents with other request codes are consumed and skipped; null
			// means the queue ran out.
			started = shadowOf(screen).getNextStartedActivityForResult();
		} while (started != null && started.requestCode != 2);
		return started;
	}

	/** Answers the capture that the screen started through the RD stand-in, and gives it. */
	public static ShadowActivity.IntentForResult answerCapture(Activity screen) {
		ShadowActivity.IntentForResult capture = nextCapture(screen);
		assertNotNull("no capture started", capture);
		// The capture intent is retargeted so RdCaptureActivity gets the same extras, such as
		// PID_OPTIONS. Its result code and intent are then delivered to the screen as the answer
		// to that request.
		Intent request = new Intent(capture.intent).setClass(screen, RdCaptureActivity.class);
		Activity rd = Robolectric.buildActivity(RdCaptureActivity.class, request).setup().get();
		shadowOf(screen).receiveResult(capture.intent, shadowOf(rd).getResultCode(), shadowOf(rd).getResultIntent());
		return capture;
	}

	/** Presses Yes on the consent dialog when one is asked. */
	public static void consentIfAsked() {
		Dialog consent = ShadowDialog.getLatestDialog();
		// Only a showing dialog with a yes_button counts, so a plain alert with just OK is left
		// alone.
		if (consent != null && consent.isShowing() && consent.findViewById(R.id.yes_button) != null) {
			consent.findViewById(R.id.yes_button).performClick();
		}
	}

	/** Marks attendance for an ID from HomePage's button, answering that many captures. */
	public static void mark(HomePage home, String id, int captures) {
		// Opens a new attendance screen on each call. Every capture waits for the server reply
		// before the next one, as retries after a mismatch need.
		Activity attendance = open(home, R.id.homepage_attenCapture_bt);
		type(attendance, id);
		attendance.findViewById(R.id.verify_button).performClick();
		consentIfAsked();
		for (int i = 0; i < captures; i++) {
			answerCapture(attendance);
			awaitReply();
		}
	}

	/** The first value that a query gives on the app's own database, or null. */
	public static String value(Context context, String sql) {
		DBAdapter db = new DBAdapter(context).open();
		try {
			return db.getSingleValue(sql);
		} finally {
			db.close();
		}
	}

	/** The text of a view in the latest dialog. */
	public static String dialogText(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Presses keypad keys by their labels, as a user would. */
	public static void type(Activity screen, String keys) {
		for (char key : keys.toCharArray()) {
			// Digits map to KEYS[0..9] and upper-case letters to KEYS[10 + offset from 'A']: '6'
			// gives index 6 and 'C' gives 12. Any other character falls outside KEYS and throws.
			screen.findViewById(KEYS[Character.isDigit(key) ? key - '0' : 10 + key - 'A']).performClick();
		}
	}

	private static final int[] KEYS = {R.id.image_ZERO_Button, R.id.image_ONE_Button, R.id.image_TWO_Button,
			R.id.image_THERE_Button, R.id.image_FOUR_Button, R.id.image_FIVE_Button, R.id.image_SIX_Button,
			R.id.image_SEVEN_Button, R.id.image_EIGHT_Button, R.id.image_NINE_Button, R.id.image_A_Button,
			R.id.image_B_Button, R.id.image_C_Button, R.id.image_D_Button, R.id.image_E_Button, R.id.image_F_Button,
			R.id.image_G_Button, R.id.image_H_Button, R.id.image_I_Button, R.id.image_J_Button};
}
