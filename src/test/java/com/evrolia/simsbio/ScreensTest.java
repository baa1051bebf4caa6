/*
 * Opens each activity alone through Robolectric and checks that it stays open and that every
 * listed view ID is found in its layout, so a missing view fails here by name. A second test
 * checks CommonFunctions.validateAadharNumber on twelve-digit numbers with a good and a bad check
 * digit, and on numbers one digit short or long. The class does not extend AppTest, so no stub
 * server or start sequence runs first.
 */
package com.evrolia.simsbio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each screen opens with every view that its code looks up. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * A failure names the screen's simple name and the resource entry name of the first view ID
	 * not found, rather than a bare integer.
	 */
	private static void opens(Class<? extends Activity> screen, int... ids) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// A screen that finishes during setup fails here, before its views are checked.
		assertFalse(screen.getSimpleName() + " closed", activity.isFinishing());
		for (int id : ids) {
			assertNotNull(screen.getSimpleName() + " lacks " + activity.getResources().getResourceEntryName(id), activity.findViewById(id));
		}
	}

	@Test
	public void everyScreenOpensWithItsViews() {
		// Turns the global automatic-time setting on before any screen opens, so every screen
		// below sees it enabled.
		Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
		opens(HomePage.class, R.id.DashBoardSchoolcodesetTv, R.id.DashBoardTotalStudentsTv, R.id.DashBoardAttendedStudentsTv,
				R.id.DashBoardTotalTeachersTv, R.id.DashBoardAttendedTeachersTv, R.id.homepage_attenCapture_bt, R.id.homepage_reports_bt,
				R.id.homepage_adharseeding_bt, R.id.homepage_devicemgnt_bt, R.id.homepage_help_bt, R.id.dashboard_showHide_Btn,
				R.id.dashboard_Details_ll, R.id.welcomeMessage_tv, R.id.back_btn_Iv);
		opens(DeviceMgnt.class, R.id.DivMgnt_dwldstumasterBtn, R.id.DivMgnt_dwldteamasterBtn, R.id.DivMgnt_dwlddashoardBtn, R.id.back_btn_Iv);
		opens(AadhaarAttendanceCapture.class, R.id.Attendance_BasicInfoLL, R.id.Attendance_SearchLL, R.id.Attendance_ResultLL,
				R.id.aadhaar_EnterID_Et, R.id.verify_button, R.id.attendance_bottomLL, R.id.Attendance_Searchid_SetTv, R.id.info_name_setTv,
				R.id.info_IdSetTv, R.id.info_Class_Setll, R.id.info_section_SetTll, R.id.info_Class_SetTv, R.id.info_section_SetTv,
				R.id.attendance_ResultIV, R.id.Attendance_resultImgTV, R.id.one_iris_ll, R.id.image_A_Button, R.id.image_J_Button,
				R.id.image_ZERO_Button, R.id.image_NINE_Button, R.id.bkcl_button, R.id.clear_button, R.id.back_btn_Iv);
		opens(AadhaarSeeding.class, R.id.Seeding_BasicInfoLL, R.id.Seeding_SearchLL, R.id.Seeding_ResultLL, R.id.aadhaarSeeding_EnterID_Et,
				R.id.Seeding_aadharno_Et, R.id.verify_button, R.id.Seeding_bottomLL, R.id.Seeding_Searchid_SetTv, R.id.Seeding_info_name_setTv,
				R.id.Seeding_info_IdSetTv, R.id.Seeding_info_Class_Setll, R.id.Seeding_info_section_SetTll, R.id.Seeding_info_Class_SetTv,
				R.id.Seeding_info_section_SetTv, R.id.Seeding_ResultIV, R.id.Seeding_resultImgTV, R.id.image_ONE_Button, R.id.clear_button);
		opens(Reports.class, R.id.attendance_status_ClassSpinner, R.id.Reports_ClassSpinner, R.id.Reports_Spinner, R.id.Reports_listView,
				R.id.before_submitBtn, R.id.dateedit, R.id.Reports_NoDataFoundTv, R.id.search_student_et, R.id.horizontalScrollView_mainTable,
				R.id.actionElements_ll, R.id.actionElements_ll1, R.id.reports_ClassSelection_ll, R.id.attendance_Selection_ll,
				R.id.reports_DateSelection_ll, R.id.Reports_StudentReportLL, R.id.Reports_stuAttenReportLL, R.id.Reports_TeacherReportLL,
				R.id.Reports_TeacherAttenReportLL, R.id.Reports_FailureAnalysisReportLL, R.id.Reports_SuccessAnalysisReportLL,
				R.id.studentreportheader, R.id.back_btn_Iv);
		opens(HelpPage.class, R.id.DS_Open_Iv, R.id.UM_Open_Iv, R.id.DS_download_Iv, R.id.UM_download_Iv, R.id.back_btn_Iv);
	}

	@Test
	public void aadhaarNumberNeedsTwelveDigitsAndTheVerhoeffCheckDigit() {
		// The first number passes. Changing only its last digit fails, another twelve-digit number
		// fails, and dropping or adding a digit fails.
		assertTrue(CommonFunctions.validateAadharNumber("612345098769"));
		assertFalse(CommonFunctions.validateAadharNumber("612345098768"));
		assertFalse(CommonFunctions.validateAadharNumber("234567890127"));
		assertFalse(CommonFunctions.validateAadharNumber("61234509876"));
		assertFalse(CommonFunctions.validateAadharNumber("6123450987690"));
	}
}
