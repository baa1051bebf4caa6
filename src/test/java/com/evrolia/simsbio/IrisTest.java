/*
 * Covers the iris attendance path that HomeData's static isSamsung flag turns on. Opening
 * attendance first starts the Activation activity for a result. Without a particular enterprise
 * permission, Activation refuses and the attendance screen closes. With the permission granted and
 * a stub capture activity registered for the iris capture action, verify and capture reach a
 * success result, and the last server call records the iris method. setUp and tearDown set and
 * clear the static flag.
 */
package com.evrolia.simsbio;

import static com.evrolia.simsbio.AppRun.answerCapture;
import static com.evrolia.simsbio.AppRun.awaitReply;
import static com.evrolia.simsbio.AppRun.shown;
import static com.evrolia.simsbio.AppRun.text;
import static com.evrolia.simsbio.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import rdservice.RdCaptureActivity;

/** The Samsung iris path and its licence check. */
@RunWith(RobolectricTestRunner.class)
public class IrisTest extends AppTest {
	/**
	 * The permission that the second test adds, marked as granted, to the app's package info; the
	 * first test leaves it out.
	 */
	static final String IRIS_PERMISSION = "com.sec.enterprise.biometric.permission.IRIS_RECOGNITION";

	@Before
	public void setUp() {
		HomeData.isSamsung = true;
	}

	@After
	public void tearDown() {
		// Clearing the static flag keeps the iris path out of tests that run later in the same
		// process.
		HomeData.isSamsung = false;
	}

	@Test
	public void withoutThePermissionActivationIsRefusedAndTheScreenCloses() {
		AadhaarAttendanceCapture screen = AppRun.open(home, R.id.homepage_attenCapture_bt);
		// Opening attendance on this path starts Activation for a result with request code 999
		// instead of going straight to capture.
		ShadowActivity.IntentForResult activation = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(999, activation.requestCode);
		assertEquals(Activation.class.getName(), activation.intent.getComponent().getClassName());
		// The licence activity is built by hand from the same intent, because Robolectric records
		// started activities without launching them.
		Activity licence = Robolectric.buildActivity(Activation.class, activation.intent).setup().get();
		assertTrue(licence.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Licence activation refused"));
		// Feeding the licence activity's result code and intent back to the attendance screen is
		// what makes that screen finish.
		shadowOf(screen).receiveResult(activation.intent, shadowOf(licence).getResultCode(), shadowOf(licence).getResultIntent());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withThePermissionIrisAttendanceSucceeds() {
		PackageManager pm = run.app.getPackageManager();
		PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(run.app.getPackageName());
		// Package info arrays have a fixed length, so both arrays are copied one longer and the
		// new last slot, index n, gets the permission and its granted flag. The two arrays must
		// stay the same length.
		int n = info.requestedPermissions.length;
		info.requestedPermissions = Arrays.copyOf(info.requestedPermissions, n + 1);
		info.requestedPermissions[n] = IRIS_PERMISSION;
		info.requestedPermissionsFlags = Arrays.copyOf(info.requestedPermissionsFlags, n + 1);
		info.requestedPermissionsFlags[n] = PackageInfo.REQUESTED_PERMISSION_GRANTED;
		// Registers the stub capture activity under the iris capture action so that the screen's
		// capture intent resolves to it.
		ComponentName rd = new ComponentName(run.app.getPackageName(), RdCaptureActivity.class.getName());
		shadowOf(pm).addActivityIfNotPresent(rd);
		shadowOf(pm).addIntentFilterForActivity(rd, new IntentFilter("in.gov.uidai.rdservice.iris.CAPTURE"));

		AadhaarAttendanceCapture screen = AppRun.open(home, R.id.homepage_attenCapture_bt);
		assertFalse(screen.isFinishing());
		type(screen, "601");
		screen.findViewById(R.id.verify_button).performClick();
		// Accepting the consent dialog brings up the one-iris layout that is checked next.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_button).performClick();
		assertTrue(shown(screen, R.id.one_iris_ll));
		ShadowActivity.IntentForResult capture = answerCapture(screen);
		assertEquals(RdCaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
		// The capture intent must carry exactly the PID options string that HomeData builds for
		// "IIR".
		assertEquals(HomeData.getPIDOptions("IIR"), capture.intent.getStringExtra("PID_OPTIONS"));
		awaitReply();
		assertEquals("Success", text(screen, R.id.Attendance_resultImgTV));
		// The last recorded server call is the attendance submission; its method and attempt
		// fields are read as the stub recorded them.
		Map<String, String> sent = run.server.calls.get(run.server.calls.size() - 1);
		assertEquals("aadharIRIS", sent.get("method"));
		assertEquals("1EA", sent.get("attempt"));
	}
}
