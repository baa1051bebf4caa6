/*
 * Walks Aadhaar seeding from typing an ID on the keypad, through consent and the stub capture
 * activity, to the server's verification reply, and checks what was sent. setUp opens the seeding
 * screen. verify clears the keypad, types the ID, fills in the number, presses Verify and accepts
 * consent if asked. capture answers the pending capture and waits for the reply before reading the
 * result text. The toast shadow is installed so the device-error test can read the toast's view.
 */
package com.evrolia.simsbio;

import static com.evrolia.simsbio.AppRun.answerCapture;
import static com.evrolia.simsbio.AppRun.awaitReply;
import static com.evrolia.simsbio.AppRun.nextCapture;
import static com.evrolia.simsbio.AppRun.shown;
import static com.evrolia.simsbio.AppRun.text;
import static com.evrolia.simsbio.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import rdservice.RdCaptureActivity;

/** Aadhaar seeding from the keypad to the server's verification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyTextToast.class)
public class SeedingTest extends AppTest {
	AadhaarSeeding screen;

	@Before
	public void setUp() {
		screen = AppRun.open(home, R.id.homepage_adharseeding_bt);
	}

	/** Types the ID and the Aadhaar number, presses Verify and accepts consent. */
	private void verify(String id, String aadhaar) {
		// Clearing first removes any ID left by an earlier verify in the same test.
		screen.findViewById(R.id.clear_button).performClick();
		type(screen, id);
		((EditText) screen.findViewById(R.id.Seeding_aadharno_Et)).setText(aadhaar);
		// Resetting the dialogs lets consentIfAsked see only a dialog raised by this Verify press.
		ShadowDialog.reset();
		screen.findViewById(R.id.verify_button).performClick();
		AppRun.consentIfAsked();
	}

	private String capture() {
		answerCapture(screen);
		awaitReply();
		return text(screen, R.id.Seeding_resultImgTV);
	}

	@Test
	public void validNumberSeedsAndThatTeachersAttendanceThenMatches() {
		// The number is typed with dashes, and the uid that is sent is the twelve digits without
		// them.
		verify("0005002", "6123-4509-8769");
		assertEquals("Seeding Successfully Verified", capture());
		// The last recorded server call is the seeding request, with its type and location fields
		// as the stub recorded them.
		Map<String, String> sent = run.server.calls.get(run.server.calls.size() - 1);
		assertEquals("fingerSeeding", sent.get("method"));
		assertEquals("612345098769", sent.get("uid"));
		assertEquals("TeacherSeeding", sent.get("Type"));
		assertEquals("16.2428", sent.get("Lattitude"));
		assertEquals("80.6402", sent.get("Longitude"));

		// After seeding, attendance for the same teacher is captured with no consent dialog and is
		// matched as an in time.
		AadhaarAttendanceCapture attendance = AppRun.open(home, R.id.homepage_attenCapture_bt);
		type(attendance, "0005002");
		ShadowDialog.reset();
		attendance.findViewById(R.id.verify_button).performClick();
		assertNull("consent given at seeding is asked again", ShadowDialog.getLatestDialog());
		answerCapture(attendance);
		awaitReply();
		assertEquals("In Time of Teacher is Captured", text(attendance, R.id.Attendance_resultImgTV));
	}

	@Test
	public void numberSeededToAnotherPersonEndsAtOnce() {
		verify("702", "2345-6789-0124");
		assertEquals("Aadhar Number Already Seeded", capture());
		// After the already-seeded reply no further capture is started, and the keypad shows
		// again.
		assertNull("retried", nextCapture(screen));
		assertTrue(shown(screen, R.id.Seeding_bottomLL));
	}

	@Test
	public void invalidOrEmptyNumberIsRefusedAndNothingIsSent() {
		int calls = run.server.calls.size();
		// A number that fails the check digit and an empty number both give the same invalid
		// message, and neither starts a capture.
		for (String aadhaar : new String[] {"6123-4509-8768", ""}) {
			verify("702", aadhaar);
			assertEquals("Aadhaar is Invalid, Please provide Valid Aadhaar/UID Number", text(screen, R.id.Seeding_Searchid_SetTv));
			assertNull(nextCapture(screen));
		}
		// The unchanged call count shows that neither refusal reached the server.
		assertEquals(calls, run.server.calls.size());
	}

	@Test
	public void aadhaarFieldFormatsAsTyped() {
		type(screen, "702");
		EditText field = screen.findViewById(R.id.Seeding_aadharno_Et);
		// Typing digit by digit groups the digits four at a time with dashes, and text set with
		// misplaced dashes is regrouped the same way.
		field.setText("");
		for (char digit : "612345098769".toCharArray()) {
			field.append(String.valueOf(digit));
		}
		assertEquals("6123-4509-8769", field.getText().toString());
		field.setText("61-2345-098769-");
		assertEquals("6123-4509-8769", field.getText().toString());
	}

	@Test
	public void deviceErrorShowsErrInfoAndBringsTheKeypadBack() {
		// Makes the stub capture activity answer with this error, which the screen shows as a
		// toast.
		RdCaptureActivity.failWith = "Device not connected";
		verify("702", "567890123458");
		// The keypad is hidden while the capture is pending.
		assertTrue(!shown(screen, R.id.Seeding_bottomLL));
		answerCapture(screen);
		// The message is read from the view with id text inside the toast's view; that view exists
		// only because of the installed toast shadow.
		assertEquals("Device not connected",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
		assertTrue(shown(screen, R.id.Seeding_bottomLL));
	}
}
