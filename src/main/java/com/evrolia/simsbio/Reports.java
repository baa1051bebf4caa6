/*
 * Shows school reports in one list, picked from a report-type spinner. Student and teacher details
 * come from the local database through DBAdapter and SP queries. Student and teacher attendance
 * for one day are requested from the server through RequestServer and come back through the
 * ServerResponseListener callbacks, where Success draws the rows held in HomeData's attendance
 * lists. The class spinner and the attendance-status spinner, handled by this activity's own
 * onItemSelected, filter those lists in memory without a new request. The fields reportType,
 * Classid and srt carry the current report, class and date text between these handlers, so a
 * report type has to be chosen before the date picker or an attendance request reads reportType.
 */
package com.evrolia.simsbio;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolia.simsbio.adaptes.AttandanceReportListAdapter;
import com.evrolia.simsbio.adaptes.StudentReportListAdapter;
import com.evrolia.simsbio.adaptes.TeacherAttandanceReportListAdapter;
import com.evrolia.simsbio.adaptes.TeacherReportListAdapter;
import com.evrolia.simsbio.database.DBAdapter;
import com.evrolia.simsbio.database.SP;
import com.evrolia.simsbio.server.RequestServer;
import com.evrolia.simsbio.server.ServerResponseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Lint checks are silenced for the locale-less SimpleDateFormat instances built throughout the
 * class and for API-level checks.
 */
@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class Reports extends AppCompatActivity implements ServerResponseListener,OnItemSelectedListener {
	// Typing here filters only the student-details list, through the adapter field.
	EditText search_student_et;
	// Reports_ClassSpinner lists "ALL" plus each class id, Reports_reportsAllSpinner picks the
	// report, and attendance_status_ClassSpinner picks the attendance filter by position (0 all, 1
	// present, 2 absent), read in onItemSelected.
	Spinner Reports_ClassSpinner,Reports_reportsAllSpinner,attendance_status_ClassSpinner;
	ListView Reports_listView;
	ImageView dateicon;
    TextView dateedit,Reports_NoDataFoundTv;
    // The date picker's starting day, set once from the current date in onCreate and never updated
    // by later picks.
    private int mYear, mMonth, mDay;
	Button getDetailsBtn;
	DBAdapter db;
   // Today's date as dd/MM/yyyy, set only in onCreate, so switching to an attendance report always
   // resets the date field to today.
   String reportDate; 
   // reportType is the last item chosen in the report spinner and stays null until one is chosen;
   // srt holds the picked date as dd/MM/yyyy, and the local-database attendance loaders overwrite
   // it with the MM/dd/yyyy form.
   String reportType,srt="";
    // Classid is the last class picked in the class spinner (other than "--Select--"); Success
    // passes it to the student-attendance filter, and as a static it outlives this activity
    // instance.
    public static String data2,date,data1,Classid;
    // Rows for the details reports, each a list of column strings in a fixed order that the list
    // adapter receives.
    ArrayList<ArrayList<String>> list;
    // Only loadStudentDetails assigns this field, so it is the one adapter the search box can
    // filter.
    StudentReportListAdapter adapter;
    AttandanceReportListAdapter stuadapter;
    TeacherAttandanceReportListAdapter teaadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is printed and logged, and the activity stays open with
		// whatever views were wired before the failure.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.reports);

			db = new DBAdapter(this);
			// Date Dialog
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			reportDate = sdf.format(c.getTime());

			attendance_status_ClassSpinner = (Spinner) findViewById(R.id.attendance_status_ClassSpinner);
			Reports_ClassSpinner = (Spinner) findViewById(R.id.Reports_ClassSpinner);
			Reports_reportsAllSpinner = (Spinner) findViewById(R.id.Reports_Spinner);
			Reports_listView = (ListView) findViewById(R.id.Reports_listView);
			getDetailsBtn = (Button) findViewById(R.id.before_submitBtn);
			dateedit = (TextView) findViewById(R.id.dateedit);
			Reports_NoDataFoundTv = (TextView) findViewById(R.id.Reports_NoDataFoundTv);

			search_student_et=(EditText)findViewById(R.id.search_student_et);

			search_student_et.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				// The search text is lower-cased before adapter.filter is called; the matching
				// itself happens in StudentReportListAdapter.
				@Override
				public void afterTextChanged(Editable s) {
					if(adapter!=null){

						String text = search_student_et.getText().toString().toLowerCase();
						adapter.filter(text);


					}

				}
			});

			// Reports Spinner
			Reports_reportsAllSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
																	// Each new report choice first hides the list,
																	// table, action row and no-data text, so
																	// "--Select--" leaves an empty screen and every
																	// branch below shows only the views it needs.
																	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                                        try {
                                                                            Reports_listView.setVisibility(View.GONE);
                                                                            findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.GONE);
                                                                            findViewById(R.id.actionElements_ll).setVisibility(View.GONE);
                                                                            findViewById(R.id.Reports_NoDataFoundTv).setVisibility(View.GONE);
                                                                            reportType=parent.getSelectedItem().toString();
                                                                            if(!reportType.equalsIgnoreCase("--Select--")){
                                                                                // Details reports are read from the local database,
                                                                                // so this branch needs no network check; the class
                                                                                // list is loaded and the rows appear once a class is
                                                                                // chosen in the class spinner.
                                                                                if (reportType.equalsIgnoreCase("STUDENT DETAILS")) {

                                                                                    findViewById(R.id.actionElements_ll).setVisibility(View.VISIBLE);
                                                                                    findViewById(R.id.reports_ClassSelection_ll).setVisibility(View.VISIBLE);
                                                                                    findViewById(R.id.attendance_Selection_ll).setVisibility(View.GONE);
                                                                                    findViewById(R.id.reports_DateSelection_ll).setVisibility(View.GONE);
                                                                                    findViewById(R.id.actionElements_ll1).setVisibility(View.VISIBLE);
                                                                                    Reports_listView.setAdapter(null);
                                                                                    loadClassSelection("select distinct ClassId from STUDENT_MASTER_DETAILS order by ClassId",Reports_ClassSpinner);
                                                                                    attendance_status_ClassSpinner.setVisibility(View.GONE);
                                                                                    // The listener is removed around setSelection(0) so
                                                                                    // that resetting the status filter to its first
                                                                                    // entry is not handled here as a filter choice, and
                                                                                    // it is then attached again.
                                                                                    attendance_status_ClassSpinner.setOnItemSelectedListener(null);
                                                                                    attendance_status_ClassSpinner.setSelection(0);
                                                                                    attendance_status_ClassSpinner.setOnItemSelectedListener(Reports.this);



                                                                                }else if (reportType.equalsIgnoreCase("TEACHER DETAILS")) {
                                                                                    Reports_listView.setAdapter(null);
                                                                                    // Teacher details have no class or date choice, so
                                                                                    // they are loaded straight away from the local
                                                                                    // database.
                                                                                    loadTeacherDetailsReports();
                                                                                    attendance_status_ClassSpinner.setVisibility(View.GONE);
                                                                                    findViewById(R.id.attendance_Selection_ll).setVisibility(View.GONE);
                                                                                    attendance_status_ClassSpinner.setOnItemSelectedListener(null);
                                                                                    attendance_status_ClassSpinner.setSelection(0);
                                                                                    attendance_status_ClassSpinner.setOnItemSelectedListener(Reports.this);
                                                                                    findViewById(R.id.actionElements_ll1).setVisibility(View.GONE);

                                                                                } else if (reportType.equalsIgnoreCase("STUDENT ATTENDANCE")) {
                                                                                    findViewById(R.id.actionElements_ll).setVisibility(View.VISIBLE);
                                                                                    findViewById(R.id.reports_ClassSelection_ll).setVisibility(View.VISIBLE);
                                                                                    findViewById(R.id.reports_DateSelection_ll).setVisibility(View.VISIBLE);
                                                                                    dateedit.setText(reportDate);
                                                                                    findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.GONE);
                                                                                    findViewById(R.id.Reports_StudentReportLL).setVisibility(View.GONE);
                                                                                    findViewById(R.id.Reports_NoDataFoundTv).setVisibility(View.GONE);
                                                                                    findViewById(R.id.attendance_Selection_ll).setVisibility(View.VISIBLE);
                                                                                    findViewById(R.id.actionElements_ll1).setVisibility(View.GONE);
                                                                                    attendance_status_ClassSpinner.setVisibility(View.VISIBLE);
                                                                                    attendance_status_ClassSpinner.setOnItemSelectedListener(null);
                                                                                    attendance_status_ClassSpinner.setSelection(0);
                                                                                    attendance_status_ClassSpinner.setOnItemSelectedListener(Reports.this);
                                                                                    loadClassSelection("select distinct ClassId from STUDENT_MASTER_DETAILS order by ClassId",Reports_ClassSpinner);

                                                                                    if(RequestServer.isNetworkAvailable(Reports.this)) {
                                                                                        Reports_listView.setAdapter(null);
                                                                                        getAttendanceReportsFromServer();
                                                                                    }else{
                                                                                        AlertDialogs(Reports.this, "Check Internet Connection");
                                                                                    }

                                                                                }else if (reportType.equalsIgnoreCase("TEACHER ATTENDANCE")) {
                                                                                            findViewById(R.id.actionElements_ll).setVisibility(View.VISIBLE);
                                                                                            findViewById(R.id.reports_ClassSelection_ll).setVisibility(View.GONE);
                                                                                            findViewById(R.id.reports_DateSelection_ll).setVisibility(View.VISIBLE);
                                                                                            dateedit.setText(reportDate);
                                                                                            findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.GONE);
                                                                                            findViewById(R.id.Reports_StudentReportLL).setVisibility(View.GONE);
                                                                                            findViewById(R.id.Reports_NoDataFoundTv).setVisibility(View.GONE);
                                                                                            findViewById(R.id.attendance_Selection_ll).setVisibility(View.VISIBLE);
                                                                                            findViewById(R.id.actionElements_ll1).setVisibility(View.GONE);
                                                                                            attendance_status_ClassSpinner.setVisibility(View.VISIBLE);
                                                                                            attendance_status_ClassSpinner.setOnItemSelectedListener(null);
                                                                                            attendance_status_ClassSpinner.setSelection(0);
                                                                                            attendance_status_ClassSpinner.setOnItemSelectedListener(Reports.this);
                                                                                            if(!RequestServer.isNetworkAvailable(Reports.this)) {
                                                                                                AlertDialogs(Reports.this, "Check Internet Connection");
                                                                                            }else{
                                                                                                Reports_listView.setAdapter(null);
                                                                                                getAttendanceReportsFromServer();
                                                                                            }
                                                                                }
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        }

																	public void onNothingSelected(AdapterView<?> parent) {
																	}
																});

			// The activity itself handles status-filter changes, in onItemSelected further down.
			attendance_status_ClassSpinner.setOnItemSelectedListener(this);
			// Class Spinner
			Reports_ClassSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				// Choosing a class stores it in Classid and then, by the report type currently
				// shown in the report spinner, either reads student details from the database or
				// filters the student attendance already fetched; a teacher report ignores the
				// class.
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					String classSelection=parent.getSelectedItem().toString();
					if(!classSelection.equalsIgnoreCase("--Select--")) {
						Reports_listView.setVisibility(View.GONE);
						findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.GONE);
					Classid=classSelection;
					    String reportType=Reports_reportsAllSpinner.getSelectedItem().toString();
						if(reportType.equalsIgnoreCase("STUDENT DETAILS")){
								loadStudentDetails(classSelection);

						}else if(reportType.equalsIgnoreCase("STUDENT ATTENDANCE")){
							if(!RequestServer.isNetworkAvailable(Reports.this)) {
								AlertDialogs(Reports.this, "Check Internet Connection");
							}else{
								Reports_listView.setAdapter(null);
								// No new request is sent here; the class only filters
								// HomeData.studentAttendanceList from the last server response.
								loadStudentAttendanceReportFromServer(Classid);
							}
						}

					}
				}
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			dateedit.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					showDateDialog();

				}
			});

			// Sends the attendance request for the date shown, using the school code in
			// HomeData.UserID; the reply reaches Success or Fail, and any other report type does
			// nothing.
			getDetailsBtn.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					String date=dateedit.getText().toString();
					if (date.equalsIgnoreCase("") || date == null) {
						Dialogs.AlertDialogs(Reports.this, "Please Select The Date");
					} else {
					String result = Reports_reportsAllSpinner.getSelectedItem().toString();

					if(result.equalsIgnoreCase("STUDENT ATTENDANCE")){
							RequestServer request = new RequestServer(Reports.this);
							request.addParam("schoolCode", HomeData.UserID);
							// The date goes to the server exactly as shown, in dd/MM/yyyy form.
							request.addParam("date", date);
							request.ProccessRequest(Reports.this, "getStudentAttendanceReport");



					}else if(result.equalsIgnoreCase("TEACHER ATTENDANCE")){
						
							RequestServer request = new RequestServer(Reports.this);
							request.addParam("schoolCode", HomeData.UserID);
							request.addParam("date", date);
							request.ProccessRequest(Reports.this, "getTeacherAttendanceReport");

						
					}
					}

				}
			});

			Reports_listView.setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							if (reportType.equalsIgnoreCase("ATHENTICATION FAILURE-ERROR ANALYSIS REPORT")) {

							}
						}

					});
			// Goes to the parent activity named for this one in the manifest, not just back in the
			// stack.
			findViewById(R.id.back_btn_Iv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NavUtils.navigateUpFromSameTask(Reports.this);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			CommonFunctions.writeLog(this,"onCreate",e.getMessage());
		}
	}
    // Sends the request matching reportType for the date in dateedit; reportType must already be
    // set by the report spinner, and the rows are drawn later by Success, not here.
    public void getAttendanceReportsFromServer(){
		try {
			String  date=dateedit.getText().toString();
			if(reportType.equalsIgnoreCase("STUDENT ATTENDANCE")){
				RequestServer request = new RequestServer(Reports.this);
				request.addParam("schoolCode", HomeData.UserID);
				request.addParam("date", date);
				request.ProccessRequest(Reports.this, "getStudentAttendanceReport");



			}else if(reportType.equalsIgnoreCase("TEACHER ATTENDANCE")){

				RequestServer request = new RequestServer(Reports.this);
				request.addParam("schoolCode", HomeData.UserID);
				request.addParam("date", date);
				request.ProccessRequest(Reports.this, "getTeacherAttendanceReport");


			}


		} catch (Exception e) {
			e.printStackTrace();
			CommonFunctions.writeLog(this,"getAttendanceReportsFromServer",e.getMessage());
		}
	}


	// Fills a spinner with the rows that DBAdapter.getSpinnerData returns for the query, opening
	// the database only for the read; errors are printed but not logged.
	public void loadSpinnerData(String query, Spinner spn) {
		try {
			db.open();
			ArrayList<String> lables = db.getSpinnerData(query);
			db.close();
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spn.setAdapter(spinnerArrayAdapter);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
    // Builds the class list with "ALL" at position 0 followed by the query's single column, so the
    // first entry always means every class; on a database error the spinner keeps its old adapter.
    public void loadClassSelection(String query, Spinner spn) {
        try {
            ArrayList<String> lables = new ArrayList<String>();
            lables.add("ALL");
            db.open();
            lables.addAll(db.getSingleColumnDataList(query));
            db.close();
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn.setAdapter(spinnerArrayAdapter);

        } catch (Exception e) {
            e.printStackTrace();
			CommonFunctions.writeLog(this,"loadClassSelection",e.getMessage());
        }

    }
   // Load Student Details
    protected void loadStudentDetails(String stdClass) {
		try {
        // A new list is made on each call so rows from an earlier class never carry over.
        list = new ArrayList<ArrayList<String>>();
        String sp="";
        // "ALL" chooses the query over every student; any other value is passed to SP as a class
        // id.
        if (stdClass.equalsIgnoreCase("ALL")) {
            sp=SP.All_Student_Details_SP();
        } else {
            sp=SP.ClassID_Student_Details_SP(stdClass);
        }

        db.open();
        Cursor cursor = db.getTableDataCursor(sp);
        // With rows, only the student-details header is shown out of the six report headers; with
        // none, the table is hidden and the no-data text shown.
        if (cursor.getCount() > 0) {
            findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.VISIBLE);
            findViewById(R.id.Reports_StudentReportLL).setVisibility(View.VISIBLE);
            findViewById(R.id.Reports_stuAttenReportLL).setVisibility(View.GONE);
            findViewById(R.id.Reports_TeacherReportLL).setVisibility(View.GONE);
            findViewById(R.id.Reports_TeacherAttenReportLL).setVisibility(View.GONE);
            findViewById(R.id.Reports_FailureAnalysisReportLL).setVisibility(View.GONE);
            findViewById(R.id.Reports_SuccessAnalysisReportLL).setVisibility(View.GONE);
            Reports_listView.setVisibility(View.VISIBLE);


            if (cursor.moveToFirst()) {
                do {
                    // Each row holds five values in this order: StudentID, Roll_ID, STUDENTNAME,
                    // ClassId, AADHARNO.
                    ArrayList<String> data = new ArrayList<String>();
                    String stuId = cursor.getString(cursor.getColumnIndex("StudentID"));
                    data.add(stuId);
                    data.add(cursor.getString(cursor.getColumnIndex("Roll_ID")));
                    data.add(cursor.getString(cursor.getColumnIndex("STUDENTNAME")));
                    data.add(cursor.getString(cursor.getColumnIndex("ClassId")));
					data.add(cursor.getString(cursor.getColumnIndex("AADHARNO")));

                    list.add(data);

                } while (cursor.moveToNext());
            }
        } else {
            findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.GONE);
			findViewById(R.id.Reports_NoDataFoundTv).setVisibility(View.VISIBLE);
        }
        cursor.close();
        db.close();
        // The adapter is set even when the list is empty, which clears any rows left from the
        // previous report.
        adapter = new StudentReportListAdapter(this, list);
        Reports_listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			CommonFunctions.writeLog(this,"loadStudentDetails",e.getMessage());
		}
    }

	// Load Teacher Attendance Details
	protected void loadTeacherAttendanceReport() {
		try {
			// Reads teacher attendance for the date in dateedit from the local database, not the
			// server, and shows it under the teacher-attendance header.
			ArrayList<HashMap<String, String>> AttendanceList = new ArrayList<HashMap<String, String>>();

			String date = dateedit.getText().toString();
			// The shown date is day-first and the SP query is given a month-first date, so text
			// such as 07/03/yyyy becomes 03/07/yyyy; if parsing fails, srt keeps whatever value it
			// held before and that value is queried.
			SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
			try {
				Date currentDate = sd.parse(date);

				SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
				srt = sdf1.format(currentDate);
			} catch (ParseException e1) {
				e1.printStackTrace();
				CommonFunctions.writeLog(this,"loadTeacherAttendanceReportDateFormat",e1.getMessage());
			}

			db.open();
			Cursor cursor = db
					.getTableDataCursor(SP.Teacher_Attendance_SP(srt));
			if (cursor.getCount() > 0) {

				findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.VISIBLE);
				findViewById(R.id.Reports_StudentReportLL).setVisibility(View.GONE);
                findViewById(R.id.Reports_stuAttenReportLL).setVisibility(View.GONE);
				findViewById(R.id.Reports_TeacherReportLL).setVisibility(View.GONE);
				findViewById(R.id.Reports_TeacherAttenReportLL).setVisibility(View.VISIBLE);
                findViewById(R.id.Reports_FailureAnalysisReportLL).setVisibility(View.GONE);
                findViewById(R.id.Reports_SuccessAnalysisReportLL).setVisibility(View.GONE);
				Reports_listView.setVisibility(View.VISIBLE);
		
					if (cursor.moveToFirst()) {
						do {
							// Each row is a map keyed TEACHERID, TEACHERNAME, LOGINTIME,
							// LOGOUTTIME and ATTENDENCESTATUS, the same keys the status filter in
							// onItemSelected reads.
							HashMap<String, String> locatMap = new HashMap<String, String>();
							locatMap.put("TEACHERID",
							cursor.getString(cursor.getColumnIndex("TEACHERID")));
							locatMap.put("TEACHERNAME",
							cursor.getString(cursor.getColumnIndex("TEACHERNAME")));
							locatMap.put("LOGINTIME",
							cursor.getString(cursor.getColumnIndex("LOGINTIME")));
							locatMap.put("LOGOUTTIME",
							cursor.getString(cursor
									.getColumnIndex("LOGOUTTIME")));
							locatMap.put("ATTENDENCESTATUS",
							cursor.getString(cursor
									.getColumnIndex("ATTENDENCESTATUS")));

							AttendanceList.add(locatMap);

						} while (cursor.moveToNext());

				}

			} else {
				findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.GONE);
				findViewById(R.id.Reports_NoDataFoundTv).setVisibility(View.VISIBLE);
			}
			cursor.close();
			db.close();
			teaadapter = new TeacherAttandanceReportListAdapter(this,
					AttendanceList);
			Reports_listView.setAdapter(teaadapter);
		} catch (Exception e) {
			e.printStackTrace();
			CommonFunctions.writeLog(this,"loadTeacherAttendanceReport",e.getMessage());
		}
	}

	// Load Student Attendance Details
	protected void loadStudentAttendanceReport(String stdClass) {
		try {
			// Reads student attendance for the shown date from the local database, for every class
			// when stdClass is "ALL" or for one class otherwise, converting the date as the
			// teacher loader does.
			ArrayList<HashMap<String, String>> AttendanceList = new ArrayList<HashMap<String, String>>();
			String date = dateedit.getText().toString();
			SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
			try {
				Date currentDate = sd.parse(date);

				SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
				srt = sdf1.format(currentDate);
			} catch (ParseException e1) {
				e1.printStackTrace();
				CommonFunctions.writeLog(this,"loadStudentAttendanceReportDateFormat",e1.getMessage());
			}

			String query = "";
		if (stdClass.equalsIgnoreCase("ALL")) {
			query = SP.ALL_Student_Attendance_SP(srt);
		} else {
			query =SP.ClassID_Student_Attendance_SP(srt,stdClass);
		}

			db.open();
			Cursor cursor = db.getTableDataCursor(query);
			if (cursor.getCount() > 0) {

				findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.VISIBLE);
				findViewById(R.id.Reports_StudentReportLL).setVisibility(View.GONE);
                findViewById(R.id.Reports_stuAttenReportLL).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.studentreportheader)).setText("STUDENT ID");
				findViewById(R.id.Reports_TeacherReportLL).setVisibility(View.GONE);
				findViewById(R.id.Reports_TeacherAttenReportLL).setVisibility(View.GONE);
                findViewById(R.id.Reports_FailureAnalysisReportLL).setVisibility(View.GONE);
				findViewById(R.id.Reports_NoDataFoundTv).setVisibility(View.GONE);
				findViewById(R.id.Reports_SuccessAnalysisReportLL).setVisibility(View.GONE);
				Reports_listView.setVisibility(View.VISIBLE);

				if (cursor.moveToFirst()) {
					do {
						// Database columns are put under CHILDID, CHILDNAME, CLASSID and
						// ATTENDEDSTATUS, the keys the in-memory filters use for server rows, so
						// rows from either source fit the same adapter.
						HashMap<String, String> locatMap = new HashMap<String, String>();
						locatMap.put("CHILDID",
						cursor.getString(cursor.getColumnIndex("StudentID")));
						locatMap.put("CHILDNAME",
						cursor.getString(cursor.getColumnIndex("STUDENTNAME")));
						locatMap.put("CLASSID",
						cursor.getString(cursor.getColumnIndex("ClassId")));
						locatMap.put("ATTENDEDSTATUS",
						cursor.getString(cursor.getColumnIndex("ATTENDENCESTATUS")));
						AttendanceList.add(locatMap);
					} while (cursor.moveToNext());

				}

			} else {
				findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.GONE);
				findViewById(R.id.Reports_NoDataFoundTv).setVisibility(View.VISIBLE);
			}
			cursor.close();
			db.close();

			stuadapter = new AttandanceReportListAdapter(this, AttendanceList);
			Reports_listView.setAdapter(stuadapter);
		} catch (Exception e) {
			e.printStackTrace();
			CommonFunctions.writeLog(this,"loadStudentAttendanceReport",e.getMessage());
		}
	}

    // Load Student Attendance Details
    protected void loadStudentAttendanceReportFromServer(String stdClass) {
		// Works only on HomeData.studentAttendanceList, the rows of the last student request;
		// nothing in this activity fills that list.
		try {
			if(HomeData.studentAttendanceList.size()>0){

				findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.VISIBLE);
				findViewById(R.id.Reports_StudentReportLL).setVisibility(View.GONE);
				findViewById(R.id.Reports_stuAttenReportLL).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.studentreportheader)).setText("STUDENT ID");
				findViewById(R.id.Reports_TeacherReportLL).setVisibility(View.GONE);
				findViewById(R.id.Reports_TeacherAttenReportLL).setVisibility(View.GONE);
				findViewById(R.id.Reports_FailureAnalysisReportLL).setVisibility(View.GONE);
				findViewById(R.id.Reports_NoDataFoundTv).setVisibility(View.GONE);
				findViewById(R.id.Reports_SuccessAnalysisReportLL).setVisibility(View.GONE);
				Reports_listView.setVisibility(View.VISIBLE);

				ArrayList<HashMap<String, String>> AttendanceList = new ArrayList<HashMap<String, String>>();

				// Exactly one branch applies from the class argument and the two spinners; for
				// example class "7" with status PRESENT keeps rows whose CLASSID is "7" and whose
				// ATTENDEDSTATUS is "Present", both compared ignoring case.
				if((stdClass.equalsIgnoreCase("ALL")||stdClass.equalsIgnoreCase(""))&&attendance_status_ClassSpinner.getSelectedItem().toString().equalsIgnoreCase("ALL")){
					// For every class and every status the shared HomeData list itself is handed
					// to the adapter rather than a filtered copy.
					AttendanceList=HomeData.studentAttendanceList;
				}else if(attendance_status_ClassSpinner.getSelectedItem().toString().equalsIgnoreCase("PRESENT")&&!Reports_ClassSpinner.getSelectedItem().toString().equalsIgnoreCase("ALL")) {
					for(HashMap<String, String> data : HomeData.studentAttendanceList ){
						if(data.get("CLASSID").equalsIgnoreCase(stdClass) && data.get("ATTENDEDSTATUS").equalsIgnoreCase("Present") ){
							AttendanceList.add(data)  ;
						}
					}
				}else if(attendance_status_ClassSpinner.getSelectedItem().toString().equalsIgnoreCase("ABSENT")&&!Reports_ClassSpinner.getSelectedItem().toString().equalsIgnoreCase("ALL")){

					for(HashMap<String, String> data : HomeData.studentAttendanceList ){
						if(data.get("CLASSID").equalsIgnoreCase(stdClass) && data.get("ATTENDEDSTATUS").equalsIgnoreCase("Absent") ){
							AttendanceList.add(data)  ;
						}
					}
				}else if(stdClass.equalsIgnoreCase("ALL")&&attendance_status_ClassSpinner.getSelectedItem().toString().equalsIgnoreCase("PRESENT")){

					for(HashMap<String, String> data : HomeData.studentAttendanceList ){
						if(data.get("ATTENDEDSTATUS").equalsIgnoreCase("Present")){
							AttendanceList.add(data)  ;
						}
					}

				}else if(stdClass.equalsIgnoreCase("ALL")&&attendance_status_ClassSpinner.getSelectedItem().toString().equalsIgnoreCase("ABSENT")){

					for(HashMap<String, String> data : HomeData.studentAttendanceList ){
						if(data.get("ATTENDEDSTATUS").equalsIgnoreCase("Absent")){
							AttendanceList.add(data)  ;
						}
					}



				}else if(attendance_status_ClassSpinner.getSelectedItem().toString().equalsIgnoreCase("ALL")&&!Reports_ClassSpinner.getSelectedItem().toString().equalsIgnoreCase("ALL")){
					for(HashMap<String, String> data : HomeData.studentAttendanceList ){
						if(data.get("CLASSID").equalsIgnoreCase(stdClass)){
							AttendanceList.add(data)  ;
						}
					}



				}



				// If no branch matched, AttendanceList stays empty and an empty list is shown.
				stuadapter = new AttandanceReportListAdapter(this, AttendanceList);
				Reports_listView.setAdapter(stuadapter);
			}else{
				// With no fetched rows the list adapter is left as is; the callers cleared it with
				// setAdapter(null) before sending the request.
				findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.GONE);
				findViewById(R.id.Reports_NoDataFoundTv).setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			CommonFunctions.writeLog(this,"loadStudentAttendanceReportFromServer",e.getMessage());
		}
    }

	// Load Teacher Details
	protected void loadTeacherDetailsReports() {
		try {
        // A new list is made on each call, so teacher rows never mix with earlier student rows.
        list = new ArrayList<ArrayList<String>>();

        db.open();
        Cursor cursor = db.getTableDataCursor(SP.Teacher_Details_SP());
        if (cursor.getCount() > 0) {

            findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.VISIBLE);
            findViewById(R.id.Reports_StudentReportLL).setVisibility(View.GONE);
            findViewById(R.id.Reports_stuAttenReportLL).setVisibility(View.GONE);
            findViewById(R.id.Reports_TeacherReportLL).setVisibility(View.VISIBLE);
            findViewById(R.id.Reports_TeacherAttenReportLL).setVisibility(View.GONE);
            findViewById(R.id.Reports_FailureAnalysisReportLL).setVisibility(View.GONE);
            findViewById(R.id.Reports_SuccessAnalysisReportLL).setVisibility(View.GONE);
            Reports_listView.setVisibility(View.VISIBLE);
            if (cursor.moveToFirst()) {
                do {
                    // Each row holds TeacherID, TeacherName and AADHARNO in that order.
                    ArrayList<String> data = new ArrayList<String>();
                    String stuId = cursor.getString(cursor.getColumnIndex("TeacherID"));
                    data.add(stuId);
                    data.add(cursor.getString(cursor.getColumnIndex("TeacherName")));
					data.add(cursor.getString(cursor.getColumnIndex("AADHARNO")));
					list.add(data);
                } while (cursor.moveToNext());
            }
        } else {
            findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.GONE);
            findViewById(R.id.Reports_NoDataFoundTv).setVisibility(View.VISIBLE);
        }
        cursor.close();
        db.close();

	        // This local adapter leaves the adapter field untouched, so the search box does not
	        // filter teacher rows.
	        TeacherReportListAdapter   adapter = new TeacherReportListAdapter(this, list);
	        Reports_listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			CommonFunctions.writeLog(this,"loadTeacherDetailsReports",e.getMessage());
		}
	}

	// Load Teacher Attendance Details
	protected void loadTeacherAttendanceReportFromServer() {
		try {
			// The status filter row is shown again here because rows exist to filter;
			// HomeData.teacherAttendanceList is passed to the adapter unfiltered.
			if(HomeData.teacherAttendanceList.size()>0){
				findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.VISIBLE);
				findViewById(R.id.Reports_StudentReportLL).setVisibility(View.GONE);
				findViewById(R.id.Reports_stuAttenReportLL).setVisibility(View.GONE);
				findViewById(R.id.Reports_TeacherReportLL).setVisibility(View.GONE);
				findViewById(R.id.Reports_TeacherAttenReportLL).setVisibility(View.VISIBLE);
				findViewById(R.id.Reports_FailureAnalysisReportLL).setVisibility(View.GONE);
				findViewById(R.id.Reports_NoDataFoundTv).setVisibility(View.GONE);
				findViewById(R.id.Reports_SuccessAnalysisReportLL).setVisibility(View.GONE);
				Reports_listView.setVisibility(View.VISIBLE);
				findViewById(R.id.attendance_Selection_ll).setVisibility(View.VISIBLE);
				teaadapter = new TeacherAttandanceReportListAdapter(this,HomeData.teacherAttendanceList);
				Reports_listView.setAdapter(teaadapter);
			}else{
				findViewById(R.id.Reports_NoDataFoundTv).setVisibility(View.VISIBLE);
				findViewById(R.id.horizontalScrollView_mainTable).setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			CommonFunctions.writeLog(this,"loadTeacherAttendanceReportFromServer",e.getMessage());
		}
	}

	// DatePickerDialog
	@SuppressWarnings("deprecation")
	@SuppressLint("SimpleDateFormat")
	private void showDateDialog() {
		// The picker opens on the day saved in onCreate; choosing a day writes it to the date
		// field, resets the status filter and, for attendance reports with a network, clears the
		// list and requests that day's report.
		try {
			DatePickerDialog fromDatePicker = new DatePickerDialog(this,
			new DatePickerDialog.OnDateSetListener() {
	    	public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {

			// The picked day is set on a fresh Calendar, whose other fields keep the current time;
			// only day, month and year reach the formatted text.
			Calendar c = Calendar.getInstance();
			c.set(year, monthOfYear, dayOfMonth);

			SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
			srt = sdf1.format(c.getTime());

			dateedit.setText(srt);
			attendance_status_ClassSpinner.setOnItemSelectedListener(null);
			attendance_status_ClassSpinner.setSelection(0);
			attendance_status_ClassSpinner.setOnItemSelectedListener(Reports.this);
			// Details reports ignore the picked date; reportType must already be set here because
			// it is read without a null check.
			if(reportType.equalsIgnoreCase("STUDENT ATTENDANCE")) {
				if(!RequestServer.isNetworkAvailable(Reports.this)){
					AlertDialogs(Reports.this,"Check Internet Connection");
				}else{
					Reports_listView.setAdapter(null);
					attendance_status_ClassSpinner.setOnItemSelectedListener(null);
					attendance_status_ClassSpinner.setSelection(0);
					attendance_status_ClassSpinner.setOnItemSelectedListener(Reports.this);
					getAttendanceReportsFromServer();
				}

			}else if(reportType.equalsIgnoreCase("TEACHER ATTENDANCE")) {
				if(!RequestServer.isNetworkAvailable(Reports.this)){
					AlertDialogs(Reports.this,"Check Internet Connection");
				}else{
					Reports_listView.setAdapter(null);
					attendance_status_ClassSpinner.setOnItemSelectedListener(null);
					attendance_status_ClassSpinner.setSelection(0);
					attendance_status_ClassSpinner.setOnItemSelectedListener(Reports.this);
					getAttendanceReportsFromServer();
				}

               }
				}
			}, mYear, mMonth, mDay);

		fromDatePicker.show();
		// The latest selectable day is now, so future dates cannot be picked; this is applied
		// after show() on the dialog's own DatePicker.
		fromDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
			CommonFunctions.writeLog(this,"showDateDialog",e.getMessage());
		}
	}

	// Routes a finished request by its method name to the matching loader; the student loader is
	// given Classid, the last class chosen, so the reply is filtered by the class and status
	// currently selected.
	@Override
	public void Success(String methodName) {
		try {
			if(methodName.equalsIgnoreCase("getStudentAttendanceReport")){

				loadStudentAttendanceReportFromServer(Classid);

			}else if(methodName.equalsIgnoreCase("getTeacherAttendanceReport")){

				loadTeacherAttendanceReportFromServer();

			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonFunctions.writeLog(this,"Success",e.getMessage());
		}
	}

	// The server's failure text is shown as given, through the shared Dialogs helper rather than
	// this class's AlertDialogs.
	@Override
	public void Fail(String response) {

		Dialogs.AlertDialogs(Reports.this,response);

	}

	@Override
	public void NetworkNotAvail() {
		Dialogs.AlertDialogs(Reports.this,"Network Not Available, Please try Again!!");
	}

	// Shows a dialog that cannot be cancelled; its OK button opens the app's store page through an
	// ACTION_VIEW intent and closes this activity, or shows a toast if that fails.
	@Override
	public void AppUpdate() {
		final Dialog dialog = new Dialog(Reports.this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.alert_dialog);
		TextView msgTv = (TextView)dialog.findViewById(R.id.message_textView);
		msgTv.setText("New Version Available. Please Click Ok to Continue");

		Button yes = (Button)dialog.findViewById(R.id.ok_button);

		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.evrolia.simsbio"));
					startActivity(viewIntent);
					finish();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		});

		// The isShowing check keeps show() from running on a dialog that is already visible.
		if(!dialog.isShowing()){
			dialog.show();
		}
	}

	// Handles the attendance-status spinner, re-filtering the last fetched rows by position: 0
	// keeps every status, 1 keeps "Present", 2 keeps "Absent", with statuses compared ignoring
	// case.
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The report type is read from the spinner again here rather than from the reportType
		// field.
		String reportType=Reports_reportsAllSpinner.getSelectedItem().toString();

		if(reportType.equalsIgnoreCase("TEACHER ATTENDANCE")){
			// No filtering happens while the matching HomeData list is null, so the list keeps its
			// current adapter.
			if(HomeData.teacherAttendanceList!=null){
				if(attendance_status_ClassSpinner.getSelectedItemPosition()==1){
					ArrayList<HashMap<String, String>> a=HomeData.teacherAttendanceList;
					HashMap<String, String> temp;
					ArrayList<HashMap<String, String>> present=new ArrayList<HashMap<String, String>>();
					for (int i = 0; i <a.size(); i++) {
						temp=a.get(i);
						if(temp.get("ATTENDENCESTATUS").equalsIgnoreCase("Present")){
							present.add(temp)  ;
						}
					}
 					teaadapter = new TeacherAttandanceReportListAdapter(this,present);
					Reports_listView.setAdapter(teaadapter);
				}else if(attendance_status_ClassSpinner.getSelectedItemPosition()==2){
					ArrayList<HashMap<String, String>> a=HomeData.teacherAttendanceList;
					HashMap<String, String> temp;
					ArrayList<HashMap<String, String>> present=new ArrayList<HashMap<String, String>>();
					for (int i = 0; i <a.size(); i++) {
						temp=a.get(i);
						if(temp.get("ATTENDENCESTATUS").equalsIgnoreCase("Absent")){
							present.add(temp)  ;
						}
					}

					teaadapter = new TeacherAttandanceReportListAdapter(this,present);
					Reports_listView.setAdapter(teaadapter);
				}else if(attendance_status_ClassSpinner.getSelectedItemPosition()==0){

					teaadapter = new TeacherAttandanceReportListAdapter(this,HomeData.teacherAttendanceList);
					Reports_listView.setAdapter(teaadapter);
				}

			}



		}else if(reportType.equalsIgnoreCase("STUDENT ATTENDANCE")){
			if(HomeData.studentAttendanceList!=null){
				// For student rows a chosen class is also applied; for example class "7" at
				// position 1 keeps only rows with CLASSID "7" and status "Present", while "ALL"
				// skips the class test.
				if(attendance_status_ClassSpinner.getSelectedItemPosition()==1){
					ArrayList<HashMap<String, String>> a=HomeData.studentAttendanceList;
					HashMap<String, String> temp;
					ArrayList<HashMap<String, String>> present=new ArrayList<HashMap<String, String>>();
					for (int i = 0; i <a.size(); i++) {
						temp=a.get(i);
						String status=temp.get("ATTENDEDSTATUS");
						if(!Reports_ClassSpinner.getSelectedItem().toString().equalsIgnoreCase("ALL")){
							if(status.equalsIgnoreCase("Present")&&temp.get("CLASSID").equalsIgnoreCase(Reports_ClassSpinner.getSelectedItem().toString())){
								present.add(temp)  ;
							}
						}else{
							if(status.equalsIgnoreCase("Present")){
								present.add(temp)  ;
							}
						}

					}

					stuadapter = new AttandanceReportListAdapter(this,present);
					Reports_listView.setAdapter(stuadapter);
				}else if(attendance_status_ClassSpinner.getSelectedItemPosition()==2){
					ArrayList<HashMap<String, String>> a=HomeData.studentAttendanceList;
					HashMap<String, String> temp;
					ArrayList<HashMap<String, String>> present=new ArrayList<HashMap<String, String>>();
					for (int i = 0; i <a.size(); i++) {
						temp=a.get(i);
						String status=temp.get("ATTENDEDSTATUS");

						if(!Reports_ClassSpinner.getSelectedItem().toString().equalsIgnoreCase("ALL")){
							if(status.equalsIgnoreCase("Absent")&&temp.get("CLASSID").equalsIgnoreCase(Reports_ClassSpinner.getSelectedItem().toString())){
								present.add(temp)  ;
							}
						}else{
							if(status.equalsIgnoreCase("Absent")){
								present.add(temp)  ;
							}
						}


					}
					stuadapter = new AttandanceReportListAdapter(this,present);
					Reports_listView.setAdapter(stuadapter);
				}else if(attendance_status_ClassSpinner.getSelectedItemPosition()==0&&Reports_ClassSpinner.getSelectedItem().toString().equalsIgnoreCase("ALL")){
					stuadapter = new AttandanceReportListAdapter(this,HomeData.studentAttendanceList);
					Reports_listView.setAdapter(stuadapter);
				}else if(attendance_status_ClassSpinner.getSelectedItemPosition()==0){
					ArrayList<HashMap<String, String>> a=HomeData.studentAttendanceList;
					HashMap<String, String> temp;
					ArrayList<HashMap<String, String>> present=new ArrayList<HashMap<String, String>>();
					for (int i = 0; i <a.size(); i++) {
						temp=a.get(i);
						if(temp.get("CLASSID").equalsIgnoreCase(Reports_ClassSpinner.getSelectedItem().toString())){
							present.add(temp)  ;
						}
					}
					stuadapter = new AttandanceReportListAdapter(this,present);
					Reports_listView.setAdapter(stuadapter);
				}

			}

			}

		}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	// Shows msg in a custom dialog with no title, a transparent background, an exit animation and
	// a zoom animation on its OK button; it cannot be cancelled, so only OK closes it.
	public void AlertDialogs(Context context, String msg) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.alertdialog1);
		dialog.setCancelable(false);
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
		TextView msgTv = (TextView)dialog.findViewById(R.id.message_textView);
		TextView titleTv = (TextView)dialog.findViewById(R.id.alert_titleTv);
		msgTv.setText(msg);
		titleTv.setText("Information!!");
		Button yes = (Button)dialog.findViewById(R.id.ok_button);
		yes.startAnimation(shake);

		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if(!dialog.isShowing()){
			dialog.show();
		}

	}
	
	

}
