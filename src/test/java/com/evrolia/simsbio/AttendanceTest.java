/*
 * Each test starts on a new attendance screen opened from HomePage and types IDs on its keypad. It
 * then checks labels, dialogs, toasts, stored database values and the requests recorded in the
 * SchoolServer's calls. Captures are answered through RdCaptureActivity, and awaitReply lets the
 * server's answer reach the screen before it is read.
 */
package com.evrolia.simsbio;

import static com.evrolia.simsbio.AppRun.answerCapture;
import static com.evrolia.simsbio.AppRun.awaitReply;
import static com.evrolia.simsbio.AppRun.dialogText;
import static com.evrolia.simsbio.AppRun.nextCapture;
import static com.evrolia.simsbio.AppRun.shown;
import static com.evrolia.simsbio.AppRun.text;
import static com.evrolia.simsbio.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rdservice.RdCaptureActivity;

/** Attendance from the keypad to the server's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyTextToast.class)
public class AttendanceTest extends AppTest {
	AadhaarAttendanceCapture screen;

	@Before
	public void setUp() {
		screen = AppRun.open(home, R.id.homepage_attenCapture_bt);
	}

	/** Types the ID, presses Verify and accepts consent when it is asked. */
	private void verify(String id) {
		// Clearing first keeps an earlier ID from prefixing the new one. Resetting dialogs means
		// consentIfAsked sees only a dialog raised by this press.
		screen.findViewById(R.id.clear_button).performClick();
		type(screen, id);
		ShadowDialog.reset();
		screen.findViewById(R.id.verify_button).performClick();
		AppRun.consentIfAsked();
	}

	/** Answers the capture and waits for the server's answer on screen. */
	private String capture() {
		answerCapture(screen);
		awaitReply();
		return text(screen, R.id.Attendance_resultImgTV);
	}

	@Test
	public void studentIsMarkedPresentThenAlreadyCaptured() {
		// Typing alone fills the details: 601 resolves to student 0004521 in class 6, section A,
		// before Verify is pressed.
		type(screen, "601");
		assertEquals("Ravi Kumar", text(screen, R.id.info_name_setTv));
		assertEquals("0004521", text(screen, R.id.info_IdSetTv));
		assertEquals("6", text(screen, R.id.info_Class_SetTv));
		assertEquals("A", text(screen, R.id.info_section_SetTv));
		verify("601");
		assertEquals(HomeData.getPIDOptions("FMR"), shadowOf(screen).peekNextStartedActivityForResult().intent.getStringExtra("PID_OPTIONS"));
		assertEquals("Success", capture());
		// The last recorded call is the aadharAUA request. It carries the resolved ID 0004521
		// rather than the typed 601, attempt 1FA, and the fix set in AppRun.
		Map<String, String> sent = run.server.calls.get(run.server.calls.size() - 1);
		assertEquals("aadharAUA", sent.get("method"));
		assertEquals("0004521", sent.get("childId"));
		assertEquals("1FA", sent.get("attempt"));
		assertEquals("16.2428", sent.get("Lattitude"));
		assertEquals("80.6402", sent.get("Longitude"));
		// A second capture of the same student is refused by the server as already captured.
		verify("601");
		assertEquals("Attendance Already Captured", capture());
	}

	@Test
	public void teacherGetsInTimeThenOutTime() {
		// The same teacher ID twice: the first accepted capture is recorded as in time, the next
		// as out time.
		verify("0005001");
		assertEquals("In Time of Teacher is Captured", capture());
		verify("0005001");
		assertEquals("Out Time of Teacher is Captured", capture());
	}

	@Test
	public void unmatchedCaptureIsRetriedThreeTimesThenReset() {
		verify("602");
		List<String> attempts = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			// Saving the count lets calls.get(calls) read the request this capture sent, whose
			// attempt should run 1FA, 2FA, 3FA.
			int calls = run.server.calls.size();
			answerCapture(screen);
			awaitReply();
			assertTrue(text(screen, R.id.Attendance_Searchid_SetTv).endsWith(", Biometric Data did not Match"));
			attempts.add(run.server.calls.get(calls).get("attempt"));
		}
		assertEquals(List.of("1FA", "2FA", "3FA"), attempts);
		// After the third mismatch no further capture starts, the attempt counter is back at 1,
		// and the bottom controls show again for a new ID.
		assertEquals("Biometric Data did not Match", text(screen, R.id.Attendance_resultImgTV));
		assertNull("no fourth capture", nextCapture(screen));
		assertEquals(1, screen.aadhaarAttempt);
		assertTrue(shown(screen, R.id.attendance_bottomLL));
	}

	@Test
	public void deviceErrorShowsErrInfoAndSendsNothing() {
		// failWith makes RdCaptureActivity reply with that errInfo. No awaitReply is needed,
		// because no request is sent, as the unchanged call count shows.
		RdCaptureActivity.failWith = "Device not connected";
		verify("601");
		int calls = run.server.calls.size();
		answerCapture(screen);
		assertEquals("Device not connected", text(screen, R.id.Attendance_Searchid_SetTv));
		assertTrue(shown(screen, R.id.attendance_bottomLL));
		assertEquals(calls, run.server.calls.size());
	}

	@Test
	public void consentIsAskedOnceYesStoresItAndNoLeavesIt() {
		// 702 resolves to student 0004532, whose Verify raises the consent dialog; the telugu
		// button swaps in the translated text.
		type(screen, "702");
		screen.findViewById(R.id.verify_button).performClick();
		Dialog consent = ShadowDialog.getLatestDialog();
		assertEquals(HomeData.consent, ((TextView) consent.findViewById(R.id.message_textView)).getText().toString());
		consent.findViewById(R.id.telugu).performClick();
		assertEquals(HomeData.consentTelugu, ((TextView) consent.findViewById(R.id.message_textView)).getText().toString());
		// Declining stores N and starts no capture.
		consent.findViewById(R.id.no_button).performClick();
		assertNull(nextCapture(screen));
		assertEquals("N", AppRun.value(screen, "select IsAadhar_Accepted from STUDENT_MASTER_DETAILS where StudentID='0004532'"));

		// Accepting stores Y. The capture it starts is drained, so the last check sees only the
		// third press.
		verify("702");
		assertEquals("Y", AppRun.value(screen, "select IsAadhar_Accepted from STUDENT_MASTER_DETAILS where StudentID='0004532'"));
		nextCapture(screen);
		ShadowDialog.reset();
		// With Y stored, Verify starts the capture directly, without a dialog.
		screen.findViewById(R.id.verify_button).performClick();
		assertNull("consent asked again", ShadowDialog.getLatestDialog());
		assertTrue(nextCapture(screen) != null);
	}

	@Test
	public void lookupAndDeviceMessages() {
		// 999 matches nobody: the lookup message appears while typing and Verify then refuses it.
		// Verify with nothing typed asks for an ID.
		type(screen, "999");
		assertEquals("This ID not tagged with any User", text(screen, R.id.Attendance_Searchid_SetTv));
		screen.findViewById(R.id.verify_button).performClick();
		assertEquals("Check in Reports and Please Enter Correct ID", text(screen, R.id.Attendance_Searchid_SetTv));
		screen.findViewById(R.id.clear_button).performClick();
		screen.findViewById(R.id.verify_button).performClick();
		assertEquals("Please Enter ID", text(screen, R.id.Attendance_Searchid_SetTv));
		// Backspace removes the last key, so 6012 becomes 601 and the student is found again.
		type(screen, "6012");
		screen.findViewById(R.id.bkcl_button).performClick();
		assertEquals("Ravi Kumar", text(screen, R.id.info_name_setTv));

		LocationManager lm = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		// A location with no coordinates reads 0.0 in GPSTracker, and the screen answers that with
		// the GPS toast instead of a capture.
		Location nowhere = new Location(LocationManager.GPS_PROVIDER);
		nowhere.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(nowhere);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		screen.findViewById(R.id.verify_button).performClick();
		assertEquals("Gps is not Ready, please Flip/Move the Device and try again!!",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());

		// With automatic time off, opening a new attendance screen shows an alert instead.
		Settings.Global.putInt(screen.getContentResolver(), Settings.Global.AUTO_TIME, 0);
		AppRun.open(home, R.id.homepage_attenCapture_bt);
		assertEquals("Please Enable Automatic Date and Time", dialogText(R.id.message_textView));
	}

	/** Opens the screen from HomePage and tells whether it asked to open the location settings. */
	private boolean asksForLocation(int button) {
		// Resetting drops prompts from earlier opens; the message compared is the one
		// GPSTracker.showSettingsAlert shows.
		ShadowAlertDialog.reset();
		AppRun.open(home, button);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		return prompt != null && prompt.isShowing() && "Location is not available. Do you want to open the location settings?"
				.equals(shadowOf(prompt).getMessage().toString());
	}

	@Test
	public void attendanceAndSeedingAskForLocationOnlyWithoutAFix() {
		// With GPS on and AppRun's fix in place, neither screen prompts.
		assertFalse(asksForLocation(R.id.homepage_attenCapture_bt));
		assertFalse(asksForLocation(R.id.homepage_adharseeding_bt));
		LocationManager lm = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		// The network provider on but with no fix still prompts, and so does having both providers
		// off.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		assertTrue("on with no fix", asksForLocation(R.id.homepage_attenCapture_bt));
		assertTrue("on with no fix", asksForLocation(R.id.homepage_adharseeding_bt));
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		assertTrue("off", asksForLocation(R.id.homepage_attenCapture_bt));
		assertTrue("off", asksForLocation(R.id.homepage_adharseeding_bt));
	}
}
