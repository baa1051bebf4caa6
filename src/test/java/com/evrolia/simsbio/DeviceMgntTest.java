/*
 * Exercises the device-management screen's three download buttons against the stub server held by
 * the base class's run. Each test checks the dialog text that a press leaves and the rows that the
 * press writes to the local database. setUp opens the screen from the home page and builds a
 * database adapter on it. press clears the recorded dialogs, clicks the button and waits for a
 * dialog that has a message view. Tests change the stub server's data or state before pressing, so
 * each press sees those changes.
 */
package com.evrolia.simsbio;

import static com.evrolia.simsbio.AppRun.await;
import static com.evrolia.simsbio.AppRun.dialogText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.evrolia.simsbio.database.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The downloads of DeviceMgnt, from HomePage's button. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMgntTest extends AppTest {
	DeviceMgnt screen;
	DBAdapter db;

	@Before
	public void setUp() {
		screen = AppRun.open(home, R.id.homepage_devicemgnt_bt);
		db = new DBAdapter(screen);
	}

	/**
	 * Resetting first means the wait ends only on a dialog raised by this click, not on one left
	 * over from an earlier press.
	 */
	private String press(int button) {
		ShadowDialog.reset();
		screen.findViewById(button).performClick();
		await("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message_textView) != null);
		return dialogText(R.id.message_textView);
	}

	@Test
	public void eachDownloadFillsItsTableAndSaysSo() {
		// Renaming the server's records before downloading shows that the tables hold what the
		// server sent, not rows that were already there.
		run.server.students.get(0).name = "Ravi Kumar B";
		run.server.teachers.get(1).name = "P. Anitha Rani";
		assertEquals("Students Information Successfully Downloaded", press(R.id.DivMgnt_dwldstumasterBtn));
		assertEquals("Ravi Kumar B", AppRun.value(screen, "select STUDENTNAME from STUDENT_MASTER_DETAILS where StudentID='0004521'"));
		assertEquals("Teachers Information Successfully Downloaded", press(R.id.DivMgnt_dwldteamasterBtn));
		assertEquals("P. Anitha Rani", AppRun.value(screen, "select TeacherName from TEACHER_MASTER_DETAILS where TeacherID='0005002'"));
		run.server.studentsUpdated = "02/12/2026";
		assertEquals("DashBoard Details Successfully Downloaded", press(R.id.DivMgnt_dwlddashoardBtn));
		assertEquals("02/12/2026", AppRun.value(screen, "select StudentsUpdatedDate from SCHOOL_DASHBOARD_DETAILS"));
	}

	@Test
	public void aNewerServerDateDownloadsTheStudentsAgain() {
		// Empties the students table so the dashboard downloads below can be seen either to refill
		// it or to leave it empty.
		db.open();
		db.deleteTableData("STUDENT_MASTER_DETAILS", null);
		db.close();
		// The server's students-updated date has not changed, so this dashboard download leaves
		// the emptied table at zero rows.
		press(R.id.DivMgnt_dwlddashoardBtn);
		assertEquals("0", AppRun.value(screen, "select count(*) from STUDENT_MASTER_DETAILS"));
		// A changed students-updated date on the server makes the next dashboard download fetch
		// the students again, which refills all four rows.
		run.server.studentsUpdated = "14/12/2026";
		press(R.id.DivMgnt_dwlddashoardBtn);
		assertEquals("4", AppRun.value(screen, "select count(*) from STUDENT_MASTER_DETAILS"));
	}

	@Test
	public void errorsVersionNoticeNoNetworkAndRefusedConnectionEachReachTheUser() {
		// The error cases run in a fixed order: an unknown user ID, then a restored ID with a
		// raised server minimum version, then a stopped server, then no active network.
		HomeData.UserID = "99999";
		assertEquals("Invalid School Code", press(R.id.DivMgnt_dwldstumasterBtn));
		HomeData.UserID = "28150100101";
		run.server.minVersion = "2.0";
		assertEquals("New Version Available. Please Click Ok to Continue", press(R.id.DivMgnt_dwldteamasterBtn));
		run.server.stop();
		assertEquals("Failed to connect to the server", press(R.id.DivMgnt_dwlddashoardBtn));
		// With no active network info the screen reports no network, even though the stopped
		// server would otherwise give the connection failure.
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("Network Not Available, Please try Again!!", press(R.id.DivMgnt_dwldstumasterBtn));
	}
}
