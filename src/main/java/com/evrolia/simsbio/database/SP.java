/*
 * Builds SQL text for student and teacher listings, daily attendance reports and success and
 * failure summaries over STUDENT_MASTER_DETAILS, TEACHER_MASTER_DETAILS and
 * AADHAAR_REQUEST_DETAILS. Every method is static and only returns a string for the caller to run.
 * Arguments are placed inside quoted literals after passing through quote. Each per-day filter
 * compares the first ten characters of SRT with the srt argument.
 */
package com.evrolia.simsbio.database;

public class SP {
	// Escapes single quotes so a value can sit inside a SQL string literal
	private static String quote(String value) {
		// Doubling each quote keeps the literal closed, so it's becomes it''s. A null input stays
		// null, and Java concatenation then writes the text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	public static String All_Student_Details_SP() {
		// replace swaps every occurrence of the first eight AADHARNO characters for eight
		// asterisks. For example, 123456789012 comes back as ********9012.
		return "Select distinct StudentID,STUDENTNAME,replace(AADHARNO,(substr(AADHARNO,1,8)),'********') as AADHARNO,ClassId,Section,Roll_ID,IsAadhar_Accepted From STUDENT_MASTER_DETAILS order by ClassId,Roll_ID";
	}
	
	public static String ClassID_Student_Details_SP(String stdClass) {
		String sp = "Select distinct StudentID,STUDENTNAME,replace(AADHARNO,(substr(AADHARNO,1,8)),'********') as AADHARNO,ClassId,Section,Roll_ID,IsAadhar_Accepted From STUDENT_MASTER_DETAILS "
		+"WHERE ClassId ='"+quote(stdClass)+"' order by ClassId,Roll_ID";
		return sp;
	}
	
	public static String ALL_Student_Attendance_SP(String srt) {
		// The left join keeps every student. A student with no Success or Attendance Already
		// Captured row that day gets a null count, which coalesce turns to 0 and reports as
		// Absent. A count of one or more gives Present.
		String sp = "select StudentID,STUDENTNAME,ClassId,CASE coalesce(Attendace,0) WHEN 0 THEN 'Absent'  ELSE 'Present' END ATTENDENCESTATUS"
		+" from (select StudentID,STUDENTNAME,ClassId from STUDENT_MASTER_DETAILS)a"
	+" left join (select distinct USERID,Count(*) Attendace from AADHAAR_REQUEST_DETAILS where RESULT in('Attendance Already Captured','Success')"
		+" and substr(SRT,1,10)='"+quote(srt)+"' group by USERID)b on a.StudentID=b.USERID";
		return sp;
	}
	
	public static String ClassID_Student_Attendance_SP(String srt,String stdClass) {
		// This is the same as the all-student query, except that the student set is first narrowed
		// to one ClassId.
		String sp = "select StudentID,STUDENTNAME,ClassId,CASE coalesce(Attendace,0) WHEN 0 THEN 'Absent'  ELSE 'Present' END ATTENDENCESTATUS"
		+" from (select StudentID,STUDENTNAME,ClassId from STUDENT_MASTER_DETAILS where ClassId='"+quote(stdClass)+"')a"
	+" left join (select distinct USERID,Count(*) Attendace from AADHAAR_REQUEST_DETAILS where RESULT in('Attendance Already Captured','Success')"
		+" and substr(SRT,1,10)='"+quote(srt)+"' group by USERID)b on a.StudentID=b.USERID";
		return sp;
	}
	
	public static String Teacher_Details_SP() {
		return "Select distinct TeacherID,TeacherName,replace(AADHARNO,(substr(AADHARNO,1,8)),'********') as AADHARNO,IsAadhar_Accepted From TEACHER_MASTER_DETAILS ORDER BY TeacherID";
	}
	
	public static String Teacher_Attendance_SP(String srt) {
		// LOGINTIME and LOGOUTTIME are SRT from character 12 onward, or empty text when no row
		// matched. The status is Present when an in-time row exists. Otherwise it depends on the
		// out-time value, and a null value gives Absent.
		String sp = "select TeacherID TEACHERID,TeacherName TEACHERNAME,coalesce(Intime,'') LOGINTIME,coalesce(OutTime,'') LOGOUTTIME,CASE coalesce(InTimeAttendace,0) WHEN 0 THEN CASE coalesce(OutTime,0) WHEN 0 THEN  'Absent'  ELSE 'Present' END  ELSE 'Present' END ATTENDENCESTATUS"
		+" from  (select TeacherID,TeacherName from TEACHER_MASTER_DETAILS)a"
          +" left join (select USERID,substr(SRT,12) InTime,count(*) InTimeAttendace from AADHAAR_REQUEST_DETAILS where substr(SRT,1,10)='"+quote(srt)+"' and RESULT in('In Time of Teacher is Captured','Success') group by USERID)b on a.TeacherID=b.USERID"
          +" left join (select USERID,substr(SRT,12) OutTime from AADHAAR_REQUEST_DETAILS where substr(SRT,1,10)='"+quote(srt)+"' and RESULT in('Out Time of Teacher is Captured','Success') group by USERID)c on a.TeacherID=c.USERID";
		return sp;
	}
	
	public static String Failure_Analysis_SP(String srt) {
		// This keeps only results outside the listed success-like outcomes. It returns one row per
		// RESULT, with its count of distinct users and its count of attempts.
		String sp = "select RESULT,count(distinct USERID) UniqueUID,count(*) Attempts from AADHAAR_REQUEST_DETAILS where substr(SRT,1,10)='"+quote(srt)+"'"
				+ " and RESULT not in('Already Device Tagged','Attendance Already Captured','Success','In Time of Teacher is Captured','Out Time of Teacher is Captured','Seeding Successfully Verified') group by RESULT";
		return sp;
	}
	
	public static String Student_Success_Analysis_SP(String srt) {
		// For each ClassId, attempts and distinct users come from that day's requests joined to
		// students, and SUCCESS counts distinct students with a success-like result. FAILURE is
		// UNIQUEIDS minus SUCCESS, and SuccessPercentage is SUCCESS*100.0/UNIQUEIDS. nullif turns
		// a zero divisor into null and coalesce turns that into 0, so 8 of 10 gives 2 and 80.0.
		// Classes without requests still appear, with zeros.
		String sp = "select a.ClassId,coalesce(TOTALSTUDENTS,0) TOTALSTUDENTS,coalesce(UNIQUEIDS,0) UNIQUEIDS,coalesce(TOATALATTEMPTS,0) TOTALATTEMPTS,coalesce(SUCCESSATTEMPTS,0) SUCCESS,(coalesce(UNIQUEIDS,0)-coalesce(SUCCESSATTEMPTS,0)) FAILURE,(coalesce( ((coalesce(SUCCESSATTEMPTS,0)*100.0)/nullif(coalesce(UNIQUEIDS,0),0)),0)) SuccessPercentage"
		+" from (select ClassId,Count(*) TOTALSTUDENTS from STUDENT_MASTER_DETAILS group by ClassId)a" 
		+" left join (select ST.ClassId ClassID,count(*) TOATALATTEMPTS,count(distinct AR.USERID) UNIQUEIDS from AADHAAR_REQUEST_DETAILS AR,STUDENT_MASTER_DETAILS ST where AR.USERID=ST.StudentID and substr(AR.SRT,1,10)='"+quote(srt)+"' group by ST.ClassID)b on a.ClassId=b.ClassID"
		+" left join (select ST.ClassId ClassID,count(distinct AR.USERID) SUCCESSATTEMPTS from AADHAAR_REQUEST_DETAILS AR,STUDENT_MASTER_DETAILS ST where AR.RESULT in('Already Device Tagged','Attendance Already Captured','Success','In Time of Teacher is Captured','Out Time of Teacher is Captured') and AR.USERID=ST.StudentID and substr(AR.SRT,1,10)='"+quote(srt)+"' group by ST.ClassID)c on a.ClassId=c.ClassID"
		+" ORDER BY a.ClassId";
		return sp;
	}
	
	public static String Teacher_Success_Analysis_SP(String srt) {
		// The measures match the student version, but the result is a single row labelled
		// TEACHERS. It is built only from requests whose USERID matches a TeacherID.
		String sp = "select class,coalesce(TOTALMEMBERS,0) TOTALMEMBERS,coalesce(UNIQUEIDS,0) UNIQUEIDS,coalesce(TOATALATTEMPTS,0) TOTALATTEMPTS,coalesce(SUCCESSATTEMPTS,0) SUCCESS,(coalesce(UNIQUEIDS,0)-coalesce(SUCCESSATTEMPTS,0)) FAILURE,(coalesce( ((coalesce(SUCCESSATTEMPTS,0)*100.0)/nullif(coalesce(UNIQUEIDS,0),0)),0)) SuccessPercentage"
		+" from (select 'TEACHERS' class,count(*) TOTALMEMBERS from TEACHER_MASTER_DETAILS)a" 
		+" left join (select 'TEACHERS' classId,count(*) TOATALATTEMPTS,count(distinct AR.USERID) UNIQUEIDS from AADHAAR_REQUEST_DETAILS AR,TEACHER_MASTER_DETAILS ST where AR.USERID=ST.TeacherID and substr(AR.SRT,1,10)='"+quote(srt)+"')b on a.class=b.classId"
		+" left join (select 'TEACHERS' classId,count(distinct AR.USERID) SUCCESSATTEMPTS from AADHAAR_REQUEST_DETAILS AR,TEACHER_MASTER_DETAILS ST where AR.RESULT in('Already Device Tagged','Attendance Already Captured','Success','In Time of Teacher is Captured','Out Time of Teacher is Captured') and AR.USERID=ST.TeacherID and substr(AR.SRT,1,10)='"+quote(srt)+"')c on a.class=c.ClassId";
		return sp;
	}

	public static String Total_Success_Analysis_SP3(String srt) {
		// TOTALMEMBERS is the student count plus the teacher count. The other columns use all of
		// the day's requests, whichever table the user belongs to. Because the outer query starts
		// from requests grouped by day, a day with no requests returns no row.
		String sp = "select (select coalesce(coalesce(Count(*),0)+(select coalesce(count(*),0) from TEACHER_MASTER_DETAILS),0)  from STUDENT_MASTER_DETAILS) TOTALMEMBERS,coalesce(UNIQUEIDS,0) UNIQUEIDS,coalesce(TOATALATTEMPTS,0) TOTALATTEMPTS,coalesce(SUCCESSATTEMPTS,0) SUCCESS,(coalesce(UNIQUEIDS,0)-coalesce(SUCCESSATTEMPTS,0)) FAILURE,(coalesce( ((coalesce(SUCCESSATTEMPTS,0)*100.0)/nullif(coalesce(UNIQUEIDS,0),0)),0)) SuccessPercentage"
				+" from (select substr(SRT,1,10) DATE,count(*) TOATALATTEMPTS,count(distinct UserID) UNIQUEIDS from AADHAAR_REQUEST_DETAILS where substr(SRT,1,10)='"+quote(srt)+"' group by substr(SRT,1,10))a"
				+" left join (select substr(SRT,1,10) DATE,count(distinct UserID) SUCCESSATTEMPTS from AADHAAR_REQUEST_DETAILS where RESULT in('Already Device Tagged','Attendance Already Captured','Success','In Time of Teacher is Captured','Out Time of Teacher is Captured') and substr(SRT,1,10)='"+quote(srt)+"' group by substr(SRT,1,10))b on a.DATE=b.DATE";
		return sp;
	}
}
