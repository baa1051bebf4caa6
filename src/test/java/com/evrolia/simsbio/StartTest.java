/*
 * Runs the app from its splash screen to the home page, with a fresh AppRun for each test that is
 * stopped afterwards. start returns the loaded home page, and the tests read its dashboard texts,
 * its arrow toggle and its back-button exit dialog. Other tests build SplashScreen directly to see
 * the unregistered-device error and the no-network message. One more checks that opening a screen
 * with GPS off asks to enable location.
 */
package com.evrolia.simsbio;

import static com.evrolia.simsbio.AppRun.await;
import static com.evrolia.simsbio.AppRun.text;
import static com.evrolia.simsbio.AppRun.dialogText;
import static com.evrolia.simsbio.AppRun.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.evrolia.simsbio.launcher.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: README's start command runs this class. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * AppRun is built afresh for each test and stopped in tearDown, so no state carries between
	 * tests.
	 */
	AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void startEndsOnHomePageWithTheSchoolsDashboard() {
		HomePage home = run.start();
		// Prints the dashboard values so that a run shows what the home page displayed; the
		// assertions below check them.
		System.out.println("HomePage: school code" + text(home, R.id.DashBoardSchoolcodesetTv)
				+ ", students" + text(home, R.id.DashBoardTotalStudentsTv) + ", attended" + text(home, R.id.DashBoardAttendedStudentsTv)
				+ ", teachers" + text(home, R.id.DashBoardTotalTeachersTv) + ", attended" + text(home, R.id.DashBoardAttendedTeachersTv)
				+ ", welcome: " + text(home, R.id.welcomeMessage_tv));
		// Each dashboard value is shown after a leading space.
		assertEquals(" 28150100101", text(home, R.id.DashBoardSchoolcodesetTv));
		assertEquals(" 4", text(home, R.id.DashBoardTotalStudentsTv));
		assertEquals(" 0", text(home, R.id.DashBoardAttendedStudentsTv));
		assertEquals(" 2", text(home, R.id.DashBoardTotalTeachersTv));
		assertEquals("***  Welcome to ZPHS Rampur biometric attendance  ***", text(home, R.id.welcomeMessage_tv));
	}

	@Test
	public void startShowsTheServersErrorAndNoNetwork() {
		// With this device ID, the start request gets the device-not-registered error from the
		// stub server.
		android.provider.Settings.Secure.putString(run.app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "unknown");
		Robolectric.buildActivity(SplashScreen.class).setup();
		// The wait ends only on a dialog that has the message view the text is read from.
		await("error", () -> ShadowDialog.getLatestDialog() instanceof Dialog && ShadowDialog.getLatestDialog().findViewById(R.id.message_textView) != null);
		assertEquals("Device Not Registered", dialogText(R.id.message_textView));

		ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no active network, the splash screen shows the dialog and starts no next activity.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals("Network Not Available, Please try Again!!", dialogText(R.id.message_textView));
		assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
	}

	@Test
	public void dashboardArrowTogglesAndBackAsksToExit() {
		HomePage home = run.start();
		// The first click hides the dashboard details and the second click shows them again.
		home.findViewById(R.id.dashboard_showHide_Btn).performClick();
		assertFalse(shown(home, R.id.dashboard_Details_ll));
		home.findViewById(R.id.dashboard_showHide_Btn).performClick();
		assertTrue(shown(home, R.id.dashboard_Details_ll));

		home.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		// button2 dismisses the dialog and leaves the home page open; button1 finishes the page,
		// which may happen after the click, hence the wait.
		exit.findViewById(R.id.button2).performClick();
		assertFalse(exit.isShowing());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		await("exit", home::isFinishing);
	}

	@Test
	public void everyResumeAsksForLocationWhenNoneCanBeHad() {
		run.start();
		LocationManager lm = (LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE);
		// With GPS disabled, a newly built screen shows the location alert dialog when it resumes.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		DeviceMgnt screen = Robolectric.buildActivity(DeviceMgnt.class).setup().get();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the dialog starts the location settings activity, possibly not at once, so the
		// wait polls for it.
		await("settings", () -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
	}
}
