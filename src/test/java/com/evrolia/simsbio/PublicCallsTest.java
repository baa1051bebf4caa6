/*
 * Calls server methods directly through RequestServer, as a caller would, and checks the
 * listener's outcome along with its effects on the local database and HomeData. call builds the
 * request from alternating name and value arguments, records the first listener callback as a
 * string, and waits until one arrives. query joins the result rows into one string for plain
 * comparison. The analysis test records attempts with AppRun.mark before it runs the SP queries
 * for today's date.
 */
package com.evrolia.simsbio;

import static com.evrolia.simsbio.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.evrolia.simsbio.database.DBAdapter;
import com.evrolia.simsbio.database.SP;
import com.evrolia.simsbio.server.RequestServer;
import com.evrolia.simsbio.server.ServerResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The public calls that no screen makes yet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyTextToast.class)
public class PublicCallsTest extends AppTest {

	/** Makes the call as a caller would and gives what the listener heard. */
	private String call(String method, String... params) {
		// Callbacks arrive asynchronously, so they go into a list that the wait below polls; only
		// the first entry is returned.
		List<String> heard = new ArrayList<>();
		RequestServer request = new RequestServer(home);
		// params must alternate name and value, so its length is expected to be even; each step
		// reads a pair.
		for (int i = 0; i < params.length; i += 2) {
			request.addParam(params[i], params[i + 1]);
		}
		request.ProccessRequest(new ServerResponseListener() {
			public void Success(String m) { heard.add("Success " + m); }
			public void NetworkNotAvail() { heard.add("NetworkNotAvail"); }
			public void AppUpdate() { heard.add("AppUpdate"); }
			public void Fail(String message) { heard.add("Fail " + message); }
		}, method);
		await(method, () -> !heard.isEmpty());
		return heard.get(0);
	}

	private String query(String sql) {
		DBAdapter db = new DBAdapter(home).open();
		StringBuilder rows = new StringBuilder();
		try (Cursor cursor = db.getTableDataCursor(sql)) {
			while (cursor.moveToNext()) {
				for (int c = 0; c < cursor.getColumnCount(); c++) {
					// Cells in a row are joined with "|" and rows with ";", chosen by whether the
					// builder already holds text; for example, rows (a,b) and (c,d) give
					// "a|b;c|d".
					rows.append(c > 0 ? "|" : rows.length() > 0 ? ";" : "").append(cursor.getString(c));
				}
			}
		}
		db.close();
		return rows.toString();
	}

	@Test
	public void rollUpdateDownloadsTheStudentsAgain() {
		// The roll update reaches the local table, which is checked by reading the new roll number
		// back for that student.
		assertEquals("Success UpdateStudentRollID", call("UpdateStudentRollID", "childId", "0004522", "rollNumber", "612"));
		assertEquals("612", query("select Roll_ID from STUDENT_MASTER_DETAILS where StudentID='0004522'"));
	}

	@Test
	public void aadharCodeStoresTheMessageAndAnUnknownChildFails() {
		assertEquals("Success aadharCode", call("aadharCode", "childId", "0004522", "aadharNumber", "678901234560"));
		// A successful aadharCode call leaves the server's message in HomeData's static field.
		assertEquals("Aadhaar Number Updated Successfully", HomeData.rSuccessMsgFromServer);
		assertEquals("Fail Invalid Child ID", call("aadharCode", "childId", "0009999", "aadharNumber", "678901234560"));
	}

	@Test
	public void analysisQueriesCountTheAttemptsThatAttendanceLeft() {
		// Records attendance attempts for two students and one teacher through AppRun.mark, so the
		// analysis queries below have today's rows to count.
		AppRun.mark(home, "601", 1);
		AppRun.mark(home, "602", 3);
		AppRun.mark(home, "0005001", 1);
		// The SP builders are given the date month first, in MM/dd/yyyy form.
		String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		assertEquals("Biometric Data did not Match|1|3", query(SP.Failure_Analysis_SP(today)));
		assertEquals("6|2|2|4|1|1|50;7|2|0|0|0|0|0", query(SP.Student_Success_Analysis_SP(today)));
		assertEquals("TEACHERS|2|1|1|1|0|100", query(SP.Teacher_Success_Analysis_SP(today)));
		String total = query(SP.Total_Success_Analysis_SP3(today));
		// Only a prefix is compared because the trailing value may carry more digits than shown;
		// the full string is passed as the failure message.
		assertTrue(total, total.startsWith("6|3|5|2|1|66.66"));
	}
}
