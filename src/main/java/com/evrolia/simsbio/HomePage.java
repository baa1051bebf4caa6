/*
 * Main menu screen. It copies the user id and saved server URLs from the MyPref preferences into
 * HomeData static fields and fills the dashboard counts from the first row of
 * SCHOOL_DASHBOARD_DETAILS. Its menu buttons open the attendance, reports, seeding, device
 * management and help screens. initializeViews does the loading on creation and again on every
 * resume, so returning from DeviceMgnt after a dashboard download shows the new counts. Both the
 * back key and the header back icon go through AlertDialogs, which asks for confirmation before
 * the app's activities are closed.
 */
package com.evrolia.simsbio;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolia.simsbio.database.DBAdapter;
import com.evrolia.simsbio.server.WebserviceCall;

public class HomePage extends Activity implements View.OnClickListener {

    public static Context mContext;
    TextView dbschoolcode, dbtotalstudents, dbattendedstudents, dbtotalteachers, dbattendedteachers;
    DBAdapter db;
    /**
     * Records whether the dashboard panel is expanded; the toggle reads it to choose its
     * direction, so it must change together with the panel's visibility and the arrow icon.
     */
    Boolean isDashboardVisible = false;
    public static float smiScreenDensity;
    public static int height, width, rowCountStu, rowCountTea;
    ImageView homepage_attendance_Iv;

    AlarmManager manager;
    PendingIntent pendingIntent;
    /**
     * Delay in milliseconds for updateData: 600000 ms is 10 minutes.
     */
    int interval = 600000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.homepage_new);

            /*** This Object initialize Here */
            db = new DBAdapter(this);
            dbschoolcode = (TextView) findViewById(R.id.DashBoardSchoolcodesetTv);
            dbtotalstudents = (TextView) findViewById(R.id.DashBoardTotalStudentsTv);
            dbattendedstudents = (TextView) findViewById(R.id.DashBoardAttendedStudentsTv);
            dbtotalteachers = (TextView) findViewById(R.id.DashBoardTotalTeachersTv);
            dbattendedteachers = (TextView) findViewById(R.id.DashBoardAttendedTeachersTv);

            findViewById(R.id.homepage_attenCapture_bt).setOnClickListener(this);
            findViewById(R.id.homepage_reports_bt).setOnClickListener(this);
            findViewById(R.id.homepage_adharseeding_bt).setOnClickListener(this);
            findViewById(R.id.homepage_devicemgnt_bt).setOnClickListener(this);
            findViewById(R.id.homepage_help_bt).setOnClickListener(this);
            findViewById(R.id.dashboard_showHide_Btn).setOnClickListener(this);

            // onResume also calls this, and it always runs after onCreate, so the views are filled
            // twice on a first start.
            initializeViews();

            findViewById(R.id.back_btn_Iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogs();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Refreshes the dashboard details once after the interval */
    private void updateData() {
        // Posts one delayed refresh on a Handler tied to the calling thread's Looper, so it must
        // be called from a thread with a Looper, such as the UI thread. It does not repeat unless
        // it is called again.
        Handler loclHandler = new Handler();
        loclHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                initializeViews();
            }
        }, interval);
    }


    /*Ask before exiting on Back*/
    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly; the confirmation dialog decides.
        AlertDialogs();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Refreshing on every resume picks up preference and database changes made while other
        // screens were in front.
        initializeViews();
    }

    protected void initializeViews() {
        try {
            /*** Get Base url and Download url ***/
            SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
            // The user id is read again from preferences on every call, so other screens see
            // whatever value was saved last.
            HomeData.UserID = pref.getString("UserID", "");

            // Each URL falls back to its current HomeData value, so a missing preference leaves
            // that field as it was.
            HomeData.url = pref.getString("DownloadInfoURL", HomeData.url);
            HomeData.aadhaarUrl = pref.getString("AadharURL", HomeData.aadhaarUrl);
            HomeData.studentUrl = pref.getString("StuDownloadInfoURL", HomeData.studentUrl);
            HomeData.studentAadhaarUrl = pref.getString("StuAadharURL", HomeData.studentAadhaarUrl);


            // Every refresh expands the dashboard again, even if the user collapsed it before
            // leaving the screen.
            isDashboardVisible = true;
            findViewById(R.id.dashboard_Details_ll).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.dashboard_showHide_Btn)).setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));

            // The database is opened only for this one query and closed right after the cursor.
            db.open();
            Cursor cur = db.getTableDataCursor("Select DistrictName,MandalName,VillageName,SchoolName,Stu_Tot_Count,Stu_Att_Count,Tea_Tot_Count,Tea_Att_Count from SCHOOL_DASHBOARD_DETAILS");
            // Only the first row is used: columns 4 to 7 hold the student and teacher total and
            // attended counts, and the name columns 0 to 3 are read but not shown. With an empty
            // table the text views keep whatever they showed before.
            if (cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    // The school code label shows the user id from preferences, not a table
                    // column.
                    dbschoolcode.setText(" " + HomeData.UserID);
                    dbtotalstudents.setText(" " + cur.getString(4));
                    dbattendedstudents.setText(" " + cur.getString(5));
                    dbtotalteachers.setText(" " + cur.getString(6));
                    dbattendedteachers.setText(" " + cur.getString(7));
                }
            }
            cur.close();
            db.close();


            TextView welcomeMessage_tv = (TextView) findViewById(R.id.welcomeMessage_tv);
            // The banner text is read from WebserviceCall.welcomeMessage on every refresh, and the
            // text_translate animation starts over each time.
            welcomeMessage_tv.setText("***  " + WebserviceCall.welcomeMessage + "  ***");
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.text_translate);
            welcomeMessage_tv.startAnimation(animation);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // One listener serves the dashboard toggle and all menu buttons; any other id falls to
            // default and does nothing.
            switch (v.getId()) {
                case R.id.dashboard_showHide_Btn:
                    // The toggle flips the flag, the panel and the arrow together: a collapsed
                    // panel becomes visible with an up arrow, and an expanded one becomes gone
                    // with a down arrow.
                    if (!isDashboardVisible) {
                        isDashboardVisible = true;
                        findViewById(R.id.dashboard_Details_ll).setVisibility(View.VISIBLE);
                        ImageView img = (ImageView) findViewById(R.id.dashboard_showHide_Btn);
                        img.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));
                    } else {
                        isDashboardVisible = false;
                        findViewById(R.id.dashboard_Details_ll).setVisibility(View.GONE);
                        ImageView img = (ImageView) findViewById(R.id.dashboard_showHide_Btn);
                        img.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
                    }
                    break;

                case R.id.homepage_attenCapture_bt:
                    startActivity(new Intent(HomePage.this, AadhaarAttendanceCapture.class));
                    break;

                case R.id.homepage_reports_bt:
                    startActivity(new Intent(HomePage.this, Reports.class));
                    break;

                case R.id.homepage_adharseeding_bt:
                    startActivity(new Intent(HomePage.this, AadhaarSeeding.class));
                    break;

                case R.id.homepage_devicemgnt_bt:
                    startActivity(new Intent(HomePage.this, DeviceMgnt.class));
                    break;

                case R.id.homepage_help_bt:
                    startActivity(new Intent(HomePage.this, HelpPage.class));
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /*Alert for Exit*/
    public void AlertDialogs() {
        // The dialog cannot be cancelled, so the back key does not close it and the user must
        // press yes or no.
        final Dialog dialog = new Dialog(HomePage.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog);
        ImageView yes = (ImageView) dialog.findViewById(R.id.button1);
        ImageView no = (ImageView) dialog.findViewById(R.id.button2);

        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
                // Yes finishes this activity and, through finishAffinity, the activities below it
                // in the same task.
                new Thread(new Runnable() {
                    public void run() {
                        finish();
                        finishAffinity();
                    }
                }).start();

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                System.out.println("********no************");
                dialog.dismiss();

            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

}
