/*
 * Drives the reports screen through its report spinner, class and status filters, search field and
 * date picker, and reads the list adapter's rows as text. choose sets a spinner and idles the main
 * looper so the selection runs and the list is rebuilt before rows reads it. Attendance reports
 * load from the stub server, so those tests wait for its reply after choosing. Attendance is
 * recorded with AppRun.mark before the screen opens, which gives the reports rows marked Present.
 */
package com.evrolia.simsbio;

import static com.evrolia.simsbio.AppRun.awaitReply;
import static com.evrolia.simsbio.AppRun.dialogText;
import static com.evrolia.simsbio.AppRun.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrolia.simsbio.database.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The four reports and their filters, from HomePage's button. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends AppTest {
	Reports screen;

	/**
	 * setSelection only posts the listener call; idling the main looper runs it, so the list is
	 * current when it is read.
	 */
	private void choose(int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list's rows, each as the texts of its cells from the second on (the first is S.No). */
	private List<String> rows() {
		ListView list = screen.findViewById(R.id.Reports_listView);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		// A null adapter, before any report has been chosen, gives an empty list instead of
		// throwing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each row view is built fresh with no recycled view, and its cells are joined with
			// "|", so empty cells show as adjacent bars, as in the absent teacher's times.
			android.view.ViewGroup row = (android.view.ViewGroup) adapter.getView(i, null, list);
			StringBuilder cells = new StringBuilder();
			for (int c = 1; c < row.getChildCount(); c++) {
				cells.append(c > 1 ? "|" : "").append(((TextView) row.getChildAt(c)).getText());
			}
			rows.add(cells.toString());
		}
		return rows;
	}

	@Test
	public void studentAndTeacherDetailsWithClassAndSearch() {
		screen = AppRun.open(home, R.id.homepage_reports_bt);
		// Report position 1 lists the four stub students in this order.
		choose(R.id.Reports_Spinner, 1);
		assertEquals(List.of("0004521|601|Ravi Kumar|6", "0004522|602|Sita Devi|6", "0004531|701|Arjun Rao|7",
				"0004532|702|Lakshmi Priya|7"), rows());
		// Class position 2 keeps the two class 7 students; returning to position 0 before the
		// search lets the search filter alone.
		choose(R.id.Reports_ClassSpinner, 2);
		assertEquals(List.of("0004531|701|Arjun Rao|7", "0004532|702|Lakshmi Priya|7"), rows());
		choose(R.id.Reports_ClassSpinner, 0);
		((EditText) screen.findViewById(R.id.search_student_et)).setText("000452");
		// An ID prefix typed in the search field narrows the list to the two students whose IDs
		// start with it.
		assertEquals(2, rows().size());

		choose(R.id.Reports_Spinner, 2);
		assertEquals(List.of("0005001|K. Srinivas", "0005002|P. Anitha"), rows());
		// The teachers table is emptied, then the spinner is moved away and back so the report is
		// read again, now finding nothing and showing the no-data text.
		DBAdapter db = new DBAdapter(screen).open();
		db.deleteTableData("TEACHER_MASTER_DETAILS", null);
		db.close();
		choose(R.id.Reports_Spinner, 0);
		choose(R.id.Reports_Spinner, 2);
		assertTrue(shown(screen, R.id.Reports_NoDataFoundTv));
	}

	@Test
	public void studentAttendanceForTodayWithClassAndStatusFilters() {
		// One student is marked before the screen opens, so today's report shows that student
		// Present and the others Absent.
		AppRun.mark(home, "601", 1);
		screen = AppRun.open(home, R.id.homepage_reports_bt);
		choose(R.id.Reports_Spinner, 3);
		awaitReply();
		// The date field defaults to today in day/month/year form.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), ((TextView) screen.findViewById(R.id.dateedit)).getText().toString());
		assertEquals(List.of("0004521|Ravi Kumar|6|Present", "0004522|Sita Devi|6|Absent", "0004531|Arjun Rao|7|Absent",
				"0004532|Lakshmi Priya|7|Absent"), rows());
		// Status position 1 keeps Present rows and position 2 keeps Absent rows, and the status
		// filter combines with the class filter below.
		choose(R.id.attendance_status_ClassSpinner, 1);
		assertEquals(List.of("0004521|Ravi Kumar|6|Present"), rows());
		choose(R.id.attendance_status_ClassSpinner, 2);
		assertEquals(3, rows().size());
		choose(R.id.Reports_ClassSpinner, 2);
		assertEquals(List.of("0004531|Arjun Rao|7|Absent", "0004532|Lakshmi Priya|7|Absent"), rows());
		choose(R.id.Reports_ClassSpinner, 1);
		choose(R.id.attendance_status_ClassSpinner, 0);
		// With class position 1 and status position 0, both class 6 rows come back whatever their
		// status.
		assertEquals(List.of("0004521|Ravi Kumar|6|Present", "0004522|Sita Devi|6|Absent"), rows());
		choose(R.id.attendance_status_ClassSpinner, 1);
		assertEquals(List.of("0004521|Ravi Kumar|6|Present"), rows());
	}

	@Test
	public void teacherAttendanceForAPickedDateWithInAndOutTimes() {
		// The same teacher is marked twice, and the row is then matched with two clock times, in
		// and out.
		AppRun.mark(home, "0005001", 1);
		AppRun.mark(home, "0005001", 1);
		screen = AppRun.open(home, R.id.homepage_reports_bt);
		choose(R.id.Reports_Spinner, 4);
		awaitReply();
		screen.findViewById(R.id.dateedit).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker's maximum date is not after the current time.
		assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
		// Confirming the picker with its default date reloads the report from the server, hence
		// the second wait.
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		awaitReply();
		List<String> rows = rows();
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).matches("0005001\\|K. Srinivas\\|\\d\\d:\\d\\d:\\d\\d\\|\\d\\d:\\d\\d:\\d\\d\\|Present"));
		assertEquals("0005002|P. Anitha|||Absent", rows.get(1));
		choose(R.id.attendance_status_ClassSpinner, 2);
		assertEquals(List.of("0005002|P. Anitha|||Absent"), rows());
		choose(R.id.attendance_status_ClassSpinner, 1);
		assertEquals(1, rows().size());
	}

	@Test
	public void emptyDateAndOfflineMessages() {
		screen = AppRun.open(home, R.id.homepage_reports_bt);
		choose(R.id.Reports_Spinner, 4);
		awaitReply();
		((TextView) screen.findViewById(R.id.dateedit)).setText("");
		// Submitting with the date blanked brings up the select-date dialog.
		screen.findViewById(R.id.before_submitBtn).performClick();
		assertEquals("Please Select The Date", dialogText(R.id.message_textView));
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no network, choosing the student attendance report shows the connection dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		choose(R.id.Reports_Spinner, 3);
		assertEquals("Check Internet Connection", dialogText(R.id.message_textView));
	}
}
