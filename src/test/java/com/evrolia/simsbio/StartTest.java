package com.evrolia.simsbio;

import static com.evrolia.simsbio.AppRun.await;
import static com.evrolia.simsbio.AppRun.text;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1, the start: README's start command runs this class. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
		System.out.println("HomePage: school code" + text(home, R.id.DashBoardSchoolcodesetTv)
				+ ", students" + text(home, R.id.DashBoardTotalStudentsTv) + ", attended" + text(home, R.id.DashBoardAttendedStudentsTv)
				+ ", teachers" + text(home, R.id.DashBoardTotalTeachersTv) + ", attended" + text(home, R.id.DashBoardAttendedTeachersTv)
				+ ", welcome: " + text(home, R.id.welcomeMessage_tv));
		assertEquals(" 28150100101", text(home, R.id.DashBoardSchoolcodesetTv));
		assertEquals(" 4", text(home, R.id.DashBoardTotalStudentsTv));
		assertEquals(" 0", text(home, R.id.DashBoardAttendedStudentsTv));
		assertEquals(" 2", text(home, R.id.DashBoardTotalTeachersTv));
		assertEquals("***  Welcome to ZPHS Rampur biometric attendance  ***", text(home, R.id.welcomeMessage_tv));
	}
}
