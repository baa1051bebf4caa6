/*
 * Runs a screen that seeds an Aadhaar number against a student or teacher record, confirmed by a
 * biometric capture. An ID typed on the on-screen keys is looked up in the local database on every
 * change. That lookup sets the static User_Type and the userID field, and shows the person's
 * details. Pressing verify checks the location fix and the 12-digit number, then asks for consent
 * once per record before userAuthentication starts an external capture activity. onActivityResult
 * sends the captured PID, the number and the location to the server, and the reply in
 * ValidateAadharResponse either ends the flow or starts another capture, up to three attempts.
 */
package com.evrolia.simsbio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NavUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolia.rdservice.model.PidData;
import com.evrolia.rdservice.model.Resp;
import com.evrolia.simsbio.database.DBAdapter;
import com.evrolia.simsbio.server.RequestServer;
import com.evrolia.simsbio.server.ServerResponseListener;
import com.evrolia.simsbio.server.WebserviceCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class AadhaarSeeding extends Activity implements View.OnClickListener, ServerResponseListener {
    /**
     * One-based number of the current capture attempt, sent to the server as AttemptCount.
     * aadhaarAcceptence sets it back to 1 before a new sequence, and a final failure in
     * ValidateAadharResponse also resets it to 1.
     */
    int aadhaarAttempt = 1;
    ImageView bt_authenticate;
    EditText Seeding_aadharno_Et;
    /**
     * Aadhaar digits with the dashes removed, filled when verify is pressed and sent as UID. It is
     * cleared whenever a result ends the flow or the ID lookup finds nobody.
     */
    String aadharNo = "";
    /**
     * Display separator put after every fourth digit of the Aadhaar field by its TextWatcher.
     */
    private static final char separator = '-';
    DBAdapter db;
    GPSTracker gpsTracker;
    Handler mHandler;
    /**
     * Static, so the value from the last lookup outlives this activity instance. "StudentSeeding"
     * or "TeacherSeeding" chooses the table for the consent flag and is sent to the server as
     * User_Type.
     */
    public static String User_Type = "";
    /**
     * userID holds the StudentID or TeacherID of the last row read by getStudentDetails or
     * getTeacherDetails, and is sent to the server as userID.
     */
    String userID, classId;
    Context mContext;
    /**
     * Location read in userAuthentication and reused in onActivityResult, so the request carries
     * the fix taken just before the capture started.
     */
    double lattitude, longitude;
    PidData pidData;
    EditText searchID_Et;
    ImageView verifyIv;
    String tempID = "";

    /**
     * Builds the screen and wires its listeners, but only after two gates. If the location cannot
     * be read or reads exactly 0.0, the settings alert is shown, though setup continues. If
     * automatic date and time is off, a dialog is shown and the method returns before any listener
     * is attached.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.aadharseeding_page);
            db = new DBAdapter(this);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            gpsTracker = new GPSTracker(this);
            // A latitude whose string form is "0.0" is treated as "no fix yet" throughout this
            // class.
            if (!gpsTracker.canGetLocation() || String.valueOf(gpsTracker.getLatitude()).equalsIgnoreCase("0.0")) {
                gpsTracker.showSettingsAlert();
            }

            try {
                // Reading AUTO_TIME defaults to 0 when the setting is absent, so that case also
                // counts as disabled. The early return leaves every listener unset, which means
                // the dialog's OK, opening date settings and finishing, is the only way forward.
                if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0) != 1) {
                    AlertDialogs(this, "Please Enable Automatic Date and Time");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mHandler = new Handler();
            mContext = this;
            Seeding_aadharno_Et = (EditText) findViewById(R.id.Seeding_aadharno_Et);
            SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            HomeData.UserID = prefs.getString("UserID", "");
            // When HomeData.isSamsung is set and this package lacks the biometric permission,
            // Activation is started with request code 999. onActivityResult finishes this screen
            // if the permission is still missing afterwards.
            if (HomeData.isSamsung) {
                if (!hasPermission()) {
                    Intent i = new Intent(this, Activation.class);
                    startActivityForResult(i, 999);
                }
            }
            // All three result panels start hidden and appear only after an ID lookup or a verify
            // attempt.
            findViewById(R.id.Seeding_BasicInfoLL).setVisibility(View.GONE);
            findViewById(R.id.Seeding_SearchLL).setVisibility(View.GONE);
            findViewById(R.id.Seeding_ResultLL).setVisibility(View.GONE);
            searchID_Et = (EditText) findViewById(R.id.aadhaarSeeding_EnterID_Et);
            verifyIv = (ImageView) findViewById(R.id.verify_button);

            // Keeps the Aadhaar field grouped as four digits, a dash, four digits, and so on.
            Seeding_aadharno_Et.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // First pass: a dash survives only at index 4, 9, 14… (where (i+1)%5 is 0) and
                    // only if it is not the last character. So "1234-" becomes "1234", and a dash
                    // pasted at index 2 is removed.
                    int i = 0;
                    while (i < s.length()) {
                        if (separator == s.charAt(i) && (((i + 1) % 5) != 0 || i + 1 == s.length())) {
                            s.delete(i, i + 1);
                        } else {
                            i++;
                        }
                    }
                    // Second pass: a dash is put before any digit at index 4, 9, 14…. For example,
                    // "12345678" becomes "1234-5678". These edits notify this watcher again, but
                    // that pass finds the text already in shape and changes nothing.
                    i = 4;
                    while (i < s.length()) {
                        final char c = s.charAt(i);
                        if ("0123456789".indexOf(c) >= 0) {
                            s.insert(i, "-");
                        }
                        i = i + 5;
                    }

                }
            });

            // The verify button requires a location fix, a non-empty ID and a valid Aadhaar
            // number, in that order. Each failed check shows its own message in the search panel.
            verifyIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (gpsTracker.canGetLocation()) {
                        double lattitude = gpsTracker.getLatitude();
                        double longitude = gpsTracker.getLongitude();
                        if (!String.valueOf(lattitude).equalsIgnoreCase("0.0")
                                && !String.valueOf(longitude).equalsIgnoreCase("0.0")) {
                            if (searchID_Et.getText().toString().equalsIgnoreCase("")) {
                                findViewById(R.id.Seeding_SearchLL).setVisibility(View.VISIBLE);
                                findViewById(R.id.Seeding_ResultLL).setVisibility(View.GONE);
                                findViewById(R.id.Seeding_bottomLL).setVisibility(View.VISIBLE);
                                ((TextView)findViewById(R.id.Seeding_Searchid_SetTv)).setText("Please Enter ID");
                            } else {
                                // The field is read again and its dashes are stripped, so
                                // "1234-5678-9012" reaches validation as "123456789012".
                                aadharNo = ((EditText) findViewById(R.id.Seeding_aadharno_Et)).getText().toString()
                                        .replace("-", "");

                                 if (!CommonFunctions.validateAadharNumber(aadharNo)) {

                                    findViewById(R.id.Seeding_SearchLL).setVisibility(View.VISIBLE);
                                    findViewById(R.id.Seeding_ResultLL).setVisibility(View.GONE);
                                    findViewById(R.id.Seeding_bottomLL).setVisibility(View.VISIBLE);
                                    ((TextView)findViewById(R.id.Seeding_Searchid_SetTv)).setText("Aadhaar is Invalid, Please provide Valid Aadhaar/UID Number");

                                } else {

                                    ((TextView)findViewById(R.id.Seeding_Searchid_SetTv)).setText("Result For : "+ searchID_Et.getText().toString());
                                    tempID = searchID_Et.getText().toString();
                                    // The flag stays "0" when User_Type matches neither seeding
                                    // type. Any value other than "Y" leads to the consent dialog.
                                    String rcount = "0";
                                    db.open();
                                     if(User_Type.equalsIgnoreCase("StudentSeeding")){
                                         rcount = db.getSingleValue("select IsAadhar_Accepted from STUDENT_MASTER_DETAILS where StudentID = " + DatabaseUtils.sqlEscapeString(userID));
                                     } else if(User_Type.equalsIgnoreCase("TeacherSeeding")){
                                         rcount = db.getSingleValue("select IsAadhar_Accepted from TEACHER_MASTER_DETAILS where TeacherID = " + DatabaseUtils.sqlEscapeString(searchID_Et.getText().toString()));
                                      }
                                    db.close();

                                    // Consent is asked only while the record's IsAadhar_Accepted
                                    // flag is not "Y". Once the flag is stored, later verifies go
                                    // straight to aadhaarAcceptence.
                                    if (!rcount.equalsIgnoreCase("Y")){
                                        final Dialog dialog = new Dialog(AadhaarSeeding.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.setContentView(R.layout.alertdialog2);
                                        dialog.setCancelable(false);
                                        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
                                        TextView titleTv = (TextView) dialog.findViewById(R.id.alert_titleTv);
                                        msgTv.setText(HomeData.consent);
                                        titleTv.setText("Information!!");
                                        Button yes = (Button) dialog.findViewById(R.id.yes_button);
                                        Button no = (Button) dialog.findViewById(R.id.no_button);
                                        // Yes writes "Y" into the matching master table before
                                        // capture begins, so consent is remembered per record even
                                        // if the capture later fails. No only closes the dialog,
                                        // and nothing is captured.
                                        yes.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ContentValues contentValues = new ContentValues();
                                                contentValues.put("IsAadhar_Accepted", "Y");
                                                db.open();
                                                if(User_Type.equalsIgnoreCase("StudentSeeding")){
                                                    db.updateTableData("STUDENT_MASTER_DETAILS", contentValues, "StudentID="+ DatabaseUtils.sqlEscapeString(userID));
                                                } else if(User_Type.equalsIgnoreCase("TeacherSeeding")){
                                                    db.updateTableData("TEACHER_MASTER_DETAILS", contentValues, "TeacherID="+ DatabaseUtils.sqlEscapeString(searchID_Et.getText().toString()));
                                                }
                                                db.close();
                                                aadhaarAcceptence();
                                                dialog.dismiss();
                                            }
                                        });
                                        no.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        if (!dialog.isShowing()) {
                                            dialog.show();
                                        }
                                    } else {
                                        aadhaarAcceptence();
                                    }
                                }
                            }
                        } else {
                            AlertDialogs("Alert", "Gps is not Ready, please Flip/Move the Device and try again!!");
                        }
                    } else {
                        gpsTracker.showSettingsAlert();
                    }

                }
            });

            // The lookup runs on every change to the ID field. That includes each key appended by
            // CommonClickAction and each setText("") used to reset the screen.
            searchID_Et.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The Aadhaar field is cleared on every ID change so that a number typed for
                    // one person is not carried over to another ID.
                    Seeding_aadharno_Et.setText("");
                    if (!searchID_Et.getText().toString().equalsIgnoreCase("")) {
                        String ID = s.toString();
                        // isStudentOrOtherUser returns 0 for a student Roll_ID, 1 for a TeacherID,
                        // and 5 when neither table matches or the query fails.
                        int type = isStudentOrOtherUser();
                        if (type == 0){
                            getStudentDetails(ID);
                        } else if (type == 1){
                            getTeacherDetails(ID);
                        } else {
                            findViewById(R.id.Seeding_SearchLL).setVisibility(View.VISIBLE);
                            findViewById(R.id.Seeding_ResultLL).setVisibility(View.GONE);
                            findViewById(R.id.Seeding_bottomLL).setVisibility(View.VISIBLE);
                            findViewById(R.id.Seeding_BasicInfoLL).setVisibility(View.GONE);
                            aadharNo = "";
                            ((TextView)findViewById(R.id.Seeding_Searchid_SetTv)).setText("This ID not tagged with any User");
                        }
                    } else {
                        // An emptied ID only hides the details panel. The other panels keep their
                        // state.
                        findViewById(R.id.Seeding_BasicInfoLL).setVisibility(View.GONE);
                    }
                }
            });
            // Navigates up to the parent activity declared for this one instead of simply
            // finishing.
            findViewById(R.id.back_btn_Iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtils.navigateUpFromSameTask(AadhaarSeeding.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when this package holds the named permission. Any exception from the
     * package manager counts as not granted.
     */
    private boolean hasPermission() {
        try {
            String BIOMETRIC_LICENSE_PERMISSION = "com.sec.enterprise.biometric.permission.IRIS_RECOGNITION";
            PackageManager pm = getApplicationContext().getPackageManager();
            if (pm.checkPermission(BIOMETRIC_LICENSE_PERMISSION, getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * UserID is read again from the "MyPref" preferences and the automatic time check is repeated
     * on each resume, including when returning from the date settings screen.
     */
    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        HomeData.UserID = prefs.getString("UserID", "");
        super.onResume();
        try {
            if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0) != 1) {
                AlertDialogs(this, "Please Enable Automatic Date and Time");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Expects a comma-separated reply where field 0 is the capture type and field 2 is the
     * message. "FINGER_AUTH,…,Seeding Successfully Verified" or the same with "IRIS_AUTH" counts
     * as success. Any other message under those types is a failure that may be retried. Any other
     * type, or a reply with no comma, ends the flow and shows the whole reply. Exceptions are
     * swallowed, so a matching type with fewer than three fields throws on data[2] and leaves the
     * screen as it was.
     */
    protected void ValidateAadharResponse(String response) {
        try {
            if (response.contains(",")) {
                String data[] = response.split(",");
                String resType = data[0];
                if (resType.equalsIgnoreCase("FINGER_AUTH") || resType.equalsIgnoreCase("IRIS_AUTH")) {
                    if (data[2].equalsIgnoreCase("Seeding Successfully Verified")) {
                        findViewById(R.id.Seeding_BasicInfoLL).setVisibility(View.GONE);
                        findViewById(R.id.Seeding_ResultLL).setVisibility(View.VISIBLE);
                        findViewById(R.id.Seeding_bottomLL).setVisibility(View.VISIBLE);
                        findViewById(R.id.Seeding_resultImgTV).setVisibility(View.VISIBLE);
                        // Clearing the ID fires its watcher, which also empties the Aadhaar field
                        // and hides the details panel.
                        searchID_Et.setText("");
                        aadharNo = "";
                        findViewById(R.id.Seeding_ResultIV).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.Seeding_Searchid_SetTv)).setText( ((TextView) findViewById(R.id.Seeding_Searchid_SetTv)).getText().toString().split(",")[0] + " , " + data[2]);
                        ((ImageView) findViewById(R.id.Seeding_ResultIV)).setImageDrawable(getResources().getDrawable(R.drawable.success));
                        ((TextView) findViewById(R.id.Seeding_resultImgTV)).setText(data[2]);
                    } else {
                        findViewById(R.id.Seeding_ResultIV).setVisibility(View.VISIBLE);
                        findViewById(R.id.Seeding_resultImgTV).setVisibility(View.VISIBLE);
                        searchID_Et.setText("");
                        ((ImageView) findViewById(R.id.Seeding_ResultIV)).setImageDrawable(getResources().getDrawable(R.drawable.fail));
                        // A retry needs fewer than three attempts so far and a message other than
                        // "Service Not Available" or "Aadhar Number Already Seeded". With attempt
                        // 1 failing, the counter becomes 2 and capture starts again. After the
                        // third failure it resets to 1 and the message stays on screen.
                        if (aadhaarAttempt < 3 && !data[2].equalsIgnoreCase("Service Not Available") && !data[2].equalsIgnoreCase("Aadhar Number Already Seeded")) {
                            try {
                                ((TextView) findViewById(R.id.Seeding_Searchid_SetTv)).setText( ((TextView) findViewById(R.id.Seeding_Searchid_SetTv)).getText().toString().split(",")[0] + " , " + data[2]);
                            }catch (Exception e){}
                            aadhaarAttempt++;
                            userAuthentication();
                        } else {
                            aadhaarAttempt = 1;
                            aadharNo = "";
                            try {
                                ((TextView) findViewById(R.id.Seeding_Searchid_SetTv)).setText( ((TextView) findViewById(R.id.Seeding_Searchid_SetTv)).getText().toString().split(",")[0] + " , " + data[2]);
                            }catch (Exception e){}
                            ((TextView) findViewById(R.id.Seeding_resultImgTV)).setText(data[2]);
                            findViewById(R.id.Seeding_bottomLL).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // On these two paths the header is appended to without trimming at the first
                    // comma.
                    aadhaarAttempt = 1;
                    aadharNo = "";
                    findViewById(R.id.Seeding_ResultIV).setVisibility(View.VISIBLE);
                    findViewById(R.id.Seeding_resultImgTV).setVisibility(View.VISIBLE);
                    searchID_Et.setText("");
                    ((ImageView) findViewById(R.id.Seeding_ResultIV)).setImageDrawable(getResources().getDrawable(R.drawable.fail));
                    ((TextView) findViewById(R.id.Seeding_resultImgTV)).setText(response);
                    findViewById(R.id.Seeding_bottomLL).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.Seeding_Searchid_SetTv)).setText( ((TextView) findViewById(R.id.Seeding_Searchid_SetTv)).getText().toString() + " , " + response);
                }
            } else {
                aadhaarAttempt = 1;
                aadharNo = "";
                findViewById(R.id.Seeding_ResultIV).setVisibility(View.VISIBLE);
                findViewById(R.id.Seeding_resultImgTV).setVisibility(View.VISIBLE);
                searchID_Et.setText("");
                ((ImageView) findViewById(R.id.Seeding_ResultIV)).setImageDrawable(getResources().getDrawable(R.drawable.fail));
                ((TextView) findViewById(R.id.Seeding_resultImgTV)).setText(response);
                findViewById(R.id.Seeding_bottomLL).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.Seeding_Searchid_SetTv)).setText( ((TextView) findViewById(R.id.Seeding_Searchid_SetTv)).getText().toString() + " , " + response);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Students are matched by Roll_ID and teachers by TeacherID, with the student table checked
     * first. An ID found in both tables is therefore treated as a student. The static User_Type is
     * set only on a match, so a result of 5 leaves the previous value in place.
     */
    private int isStudentOrOtherUser() {
        try{
            db.open();
            int rcount = db.getRowCount("select count(StudentID) from STUDENT_MASTER_DETAILS where Roll_ID = " + DatabaseUtils.sqlEscapeString(searchID_Et.getText().toString()));
            db.close();
            if(rcount > 0){
                User_Type = "StudentSeeding";
                return 0;
            }
            db.open();
            rcount = db.getRowCount("select count(TeacherID) from TEACHER_MASTER_DETAILS where TeacherID = " + DatabaseUtils.sqlEscapeString(searchID_Et.getText().toString()));
            db.close();
            if(rcount > 0){
                User_Type = "TeacherSeeding";
                return 1;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return 5;
    }

    /**
     * Fills the details panel from STUDENT_MASTER_DETAILS rows whose Roll_ID equals id, and stores
     * StudentID in userID and ClassId in classId. When several rows match, each overwrites the
     * previous one, so the last row's values remain.
     */
    private void getStudentDetails(String id) {
        try {
            // The panels are hidden first, so an ID with no row leaves only the "Result For"
            // header set.
            findViewById(R.id.Seeding_BasicInfoLL).setVisibility(View.GONE);
            if(!searchID_Et.getText().toString().equalsIgnoreCase("")){
                ((TextView)findViewById(R.id.Seeding_Searchid_SetTv)).setText("Result For : "+ id);
                findViewById(R.id.Seeding_ResultLL).setVisibility(View.GONE);
                findViewById(R.id.Seeding_SearchLL).setVisibility(View.GONE);
            }
            db.open();
            Cursor cursor = db.getTableDataCursor("select * from STUDENT_MASTER_DETAILS where Roll_ID = " + DatabaseUtils.sqlEscapeString(id));
            if (cursor.getCount() > 0) {
                findViewById(R.id.Seeding_BasicInfoLL).setVisibility(View.VISIBLE);
                findViewById(R.id.Seeding_SearchLL).setVisibility(View.VISIBLE);
                findViewById(R.id.Seeding_ResultLL).setVisibility(View.GONE);
                if (cursor.moveToFirst()) {
                    do {
                        String st_name = cursor.getString(cursor.getColumnIndex("STUDENTNAME"));
                        userID = cursor.getString(cursor.getColumnIndex("StudentID"));
                        classId = cursor.getString(cursor.getColumnIndex("ClassId"));
                        String section = cursor.getString(cursor.getColumnIndex("Section"));

                        ((TextView) findViewById(R.id.Seeding_info_name_setTv)).setText(st_name);
                        ((TextView) findViewById(R.id.Seeding_info_IdSetTv)).setText(userID);
                        findViewById(R.id.Seeding_info_Class_Setll).setVisibility(View.VISIBLE);
                        findViewById(R.id.Seeding_info_section_SetTll).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.Seeding_info_Class_SetTv)).setText(classId);
                        ((TextView) findViewById(R.id.Seeding_info_section_SetTv)).setText(section);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like getStudentDetails but on TEACHER_MASTER_DETAILS keyed by TeacherID. It hides the
     * class and section rows, which teachers do not have, and stores TeacherID in userID.
     */
    protected void getTeacherDetails(String id) {
        try {
            findViewById(R.id.Seeding_BasicInfoLL).setVisibility(View.GONE);
            if(!searchID_Et.getText().toString().equalsIgnoreCase("")){
                ((TextView)findViewById(R.id.Seeding_Searchid_SetTv)).setText("Result For : "+ id);
                findViewById(R.id.Seeding_ResultLL).setVisibility(View.GONE);
                findViewById(R.id.Seeding_SearchLL).setVisibility(View.GONE);
            }
            db.open();
            Cursor cursor = db.getTableDataCursor("select * from TEACHER_MASTER_DETAILS where TeacherID = " + DatabaseUtils.sqlEscapeString(id));
            if (cursor.getCount() > 0) {
                findViewById(R.id.Seeding_BasicInfoLL).setVisibility(View.VISIBLE);
                findViewById(R.id.Seeding_SearchLL).setVisibility(View.VISIBLE);
                findViewById(R.id.Seeding_ResultLL).setVisibility(View.GONE);
                if (cursor.moveToFirst()) {
                    do {
                        userID = cursor.getString(cursor.getColumnIndex("TeacherID"));
                        String tea_name = cursor.getString(cursor.getColumnIndex("TeacherName"));
                        ((TextView) findViewById(R.id.Seeding_info_name_setTv)).setText(tea_name);
                        ((TextView) findViewById(R.id.Seeding_info_IdSetTv)).setText(userID);
                        findViewById(R.id.Seeding_info_Class_Setll).setVisibility(View.GONE);
                        findViewById(R.id.Seeding_info_section_SetTll).setVisibility(View.GONE);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fresh capture sequence. The counter is reset to 1 and the bottom panel is hidden
     * while capture and server calls run. Error paths make the panel visible again.
     */
    private void aadhaarAcceptence() {
        try {
            findViewById(R.id.Seeding_BasicInfoLL).setVisibility(View.GONE);
            findViewById(R.id.Seeding_ResultLL).setVisibility(View.VISIBLE);
            findViewById(R.id.Seeding_bottomLL).setVisibility(View.GONE);
            aadhaarAttempt = 1;
            userAuthentication();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads a new location fix into the fields and, when it is non-zero, starts the capture
     * activity with request code 2 so that onActivityResult can pick up the PID. With no location
     * provider, the search and details panels come back instead.
     */
    protected void userAuthentication()
    {
        try {
            if (gpsTracker.canGetLocation()) {
                lattitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
                Log.e("LogLat", String.valueOf(lattitude)+ " "+String.valueOf(longitude));
                if (!String.valueOf(lattitude).equalsIgnoreCase("0.0")
                        && !String.valueOf(longitude).equalsIgnoreCase("0.0")) {
                    findViewById(R.id.Seeding_ResultLL).setVisibility(View.VISIBLE);
                    findViewById(R.id.Seeding_ResultIV).setVisibility(View.GONE);
                    findViewById(R.id.Seeding_resultImgTV).setVisibility(View.GONE);

                    PackageManager pm = this.getPackageManager();
                    String pidOption = null;
                    Intent in = new Intent();
                    // Samsung devices capture iris through the first activity that handles the
                    // iris action, addressed explicitly. If none is installed, activities.get(0)
                    // throws and the outer catch ends the attempt. Other devices use an implicit
                    // fingerprint capture intent. A null PID option starts no capture.
                    if (HomeData.isSamsung) {
                        // getPIDOptions is given "IIR" for iris and "FMR" for fingerprint, and its
                        // result is passed to the capture app as the PID_OPTIONS extra.
                        pidOption = HomeData.getPIDOptions("IIR");
                        if(pidOption != null) {
                            in.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
                            List<ResolveInfo> activities = pm.queryIntentActivities(in, 0);
                            String pkgName = activities.get(0).activityInfo.packageName;
                            String className = activities.get(0).activityInfo.name;
                            in.setClassName(pkgName, className);
                            // just pass the PID_Option in extras and get the Biometric's PID
                            in.putExtra("PID_OPTIONS", pidOption);
                            startActivityForResult(in, 2);
                        }
                    } else {
                        pidOption = HomeData.getPIDOptions("FMR");
                        if(pidOption != null) {
                            // just pass the PID_Option in extras and get the Biometric's PID
                            in.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                            in.putExtra("PID_OPTIONS", pidOption);
                            startActivityForResult(in, 2);
                        }
                    }
                } else {
                    AlertDialogs("Alert", "Gps is not Ready, please Flip/Move the Device and try again!!");
                }
            } else {
                findViewById(R.id.Seeding_bottomLL).setVisibility(View.VISIBLE);
                findViewById(R.id.Seeding_BasicInfoLL).setVisibility(View.VISIBLE);
                findViewById(R.id.Seeding_SearchLL).setVisibility(View.VISIBLE);
                findViewById(R.id.Seeding_ResultLL).setVisibility(View.GONE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Sends the screen back to the search panel and clears the ID, which fires its watcher, before
     * showing a long custom toast. The title "Alert" also opens the location settings alert, which
     * is why every "Gps is not Ready" message uses that title.
     */
    public void AlertDialogs(String title, String msg) {
        findViewById(R.id.Seeding_SearchLL).setVisibility(View.VISIBLE);
        findViewById(R.id.Seeding_ResultLL).setVisibility(View.GONE);

        searchID_Et.setText("");
        if (title.equalsIgnoreCase("Alert")) {
            gpsTracker.showSettingsAlert();
        }
        LayoutInflater inflater = getLayoutInflater();

        View layout = inflater.inflate(R.layout.toast_layout,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView Ttext = (TextView) layout.findViewById(R.id.title);
        Ttext.setText(title);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }


    /**
     * Handles the on-screen keys, each appending one character to the ID through setText, which
     * runs the ID lookup watcher. Clear empties the field and hides all three panels.
     */
    public void CommonClickAction(View v) {
        try {
            switch (v.getId()) {
                case R.id.image_ONE_Button:
                    searchID_Et.setText(searchID_Et.getText() + "1");
                    break;
                case R.id.image_TWO_Button:
                    searchID_Et.setText(searchID_Et.getText() + "2");
                    break;
                case R.id.image_THERE_Button:
                    searchID_Et.setText(searchID_Et.getText() + "3");
                    break;
                case R.id.image_FOUR_Button:
                    searchID_Et.setText(searchID_Et.getText() + "4");
                    break;
                case R.id.image_FIVE_Button:
                    searchID_Et.setText(searchID_Et.getText() + "5");
                    break;
                case R.id.image_SIX_Button:
                    searchID_Et.setText(searchID_Et.getText() + "6");
                    break;
                case R.id.image_SEVEN_Button:
                    searchID_Et.setText(searchID_Et.getText() + "7");
                    break;
                case R.id.image_EIGHT_Button:
                    searchID_Et.setText(searchID_Et.getText() + "8");
                    break;
                case R.id.image_NINE_Button:
                    searchID_Et.setText(searchID_Et.getText() + "9");
                    break;
                case R.id.image_ZERO_Button:
                    searchID_Et.setText(searchID_Et.getText() + "0");
                    break;
                case R.id.clear_button:
                    searchID_Et.setText("");
                    findViewById(R.id.Seeding_BasicInfoLL).setVisibility(View.GONE);
                    findViewById(R.id.Seeding_SearchLL).setVisibility(View.GONE);
                    findViewById(R.id.Seeding_ResultLL).setVisibility(View.GONE);
                    break;
                // Backspace clears the Aadhaar number, removes the last ID character and runs the
                // lookup again on what is left. An emptied field only hides the details panel.
                case R.id.bkcl_button:
                    aadharNo = "";
                    int length = searchID_Et.getText().length();
                    if (length > 0) {
                        searchID_Et.getText().delete(length - 1, length);
                    }
                    if (!searchID_Et.getText().toString().equalsIgnoreCase("")) {
                        String ID = searchID_Et.getText().toString();
                        int type = isStudentOrOtherUser();
                        if (type == 0){
                            getStudentDetails(ID);
                        } else if (type == 1){
                            getTeacherDetails(ID);
                        } else {
                            findViewById(R.id.Seeding_SearchLL).setVisibility(View.VISIBLE);
                            findViewById(R.id.Seeding_ResultLL).setVisibility(View.GONE);
                            findViewById(R.id.Seeding_bottomLL).setVisibility(View.VISIBLE);
                            findViewById(R.id.Seeding_BasicInfoLL).setVisibility(View.GONE);
                            aadharNo = "";
                            ((TextView)findViewById(R.id.Seeding_Searchid_SetTv)).setText("This ID not tagged with any User");
                        }
                    } else {
                        findViewById(R.id.Seeding_BasicInfoLL).setVisibility(View.GONE);
                    }
                    break;

                case R.id.image_D_Button:
                    searchID_Et.setText(searchID_Et.getText() + "D");
                    break;
                case R.id.image_G_Button:
                    searchID_Et.setText(searchID_Et.getText() + "G");
                    break;
                case R.id.image_J_Button:
                    searchID_Et.setText(searchID_Et.getText() + "J");
                    break;
                case R.id.image_H_Button:
                    searchID_Et.setText(searchID_Et.getText() + "H");
                    break;
                case R.id.image_I_Button:
                    searchID_Et.setText(searchID_Et.getText() + "I");
                    break;
                case R.id.image_E_Button:
                    searchID_Et.setText(searchID_Et.getText() + "E");
                    break;
                case R.id.image_F_Button:
                    searchID_Et.setText(searchID_Et.getText() + "F");
                    break;
                case R.id.image_B_Button:
                    searchID_Et.setText(searchID_Et.getText() + "B");
                    break;
                case R.id.image_A_Button:
                    searchID_Et.setText(searchID_Et.getText() + "A");
                    break;
                case R.id.image_C_Button:
                    searchID_Et.setText(searchID_Et.getText() + "C");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The argument is ignored. The reply is read from the static WebserviceCall.serverResponse.
     */
    @Override
    public void Success(String response) {
        ValidateAadharResponse(WebserviceCall.serverResponse);
    }

    /**
     * Restores the bottom panel and hides the result panel so that the user can try again.
     */
    @Override
    public void Fail(String response) {
        AlertDialogs("Information!!", response);
        findViewById(R.id.Seeding_bottomLL).setVisibility(View.VISIBLE);
        findViewById(R.id.Seeding_ResultLL).setVisibility(View.GONE);
    }

    @Override
    public void NetworkNotAvail() {
        AlertDialogs("Information", "Network not available, Please try again!!");
        findViewById(R.id.Seeding_bottomLL).setVisibility(View.VISIBLE);
        findViewById(R.id.Seeding_ResultLL).setVisibility(View.GONE);
    }

    /**
     * Shows a non-cancelable dialog whose OK opens the app's store page and finishes this screen.
     * If no activity can handle the link, a toast is shown instead.
     */
    @Override
    public void AppUpdate() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);

        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText("New Version Available. Please Click Ok to Continue");

        Button yes = (Button) dialog.findViewById(R.id.ok_button);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Code 999 returns from Activation and finishes the screen when the permission is still
     * missing. Code 2 carries the capture result as PID_DATA XML. A cancelled capture or a null
     * result does nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 999) {
            if (!hasPermission()) {
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK)  {
                String result = data.getStringExtra("PID_DATA");
                Log.d("IndiaIdentityClient","capture data:"+result);
                if(result != null){
                    try{
                        Serializer serializer = new Persister();
                        // Simple XML's Persister maps the PID XML onto PidData. An errCode of "0"
                        // in its Resp means the device captured successfully, and any other code
                        // shows the device's errInfo.
                        pidData = serializer.read(PidData.class, result);
                        Resp deviceResp = pidData._Resp;
                        if (deviceResp.errCode.equalsIgnoreCase("0")){
                            if (!String.valueOf(lattitude).equalsIgnoreCase("0.0")
                                    && !String.valueOf(longitude).equalsIgnoreCase("0.0")) {
                                // The parsed PID is kept in HomeData.pidData before the request is
                                // built.
                                HomeData.pidData = pidData;
                                RequestServer request = new RequestServer(this);
                                // The method name follows the capture type chosen in
                                // userAuthentication: iris when HomeData.isSamsung is set,
                                // fingerprint otherwise. The reply arrives through Success, Fail,
                                // NetworkNotAvail or AppUpdate.
                                if (HomeData.isSamsung){
                                    request.addParam("methodName", "irisSeeding");
                                } else {
                                    request.addParam("methodName", "fingerSeeding");
                                }
                                request.addParam("userID", userID);
                                request.addParam("UID", aadharNo);
                                request.addParam("schoolsID", HomeData.UserID);
                                request.addParam("User_Type", User_Type);
                                request.addParam("AttemptCount", aadhaarAttempt+"");
                                request.addParam("lattitude", lattitude+"");
                                request.addParam("longitude", longitude+"");
                                request.ProccessRequest(this, "requestAUAServer");
                            } else {
                                AlertDialogs("Alert", "Gps is not Ready, please Flip/Move the Device and try again!!");
                            }
                        } else {
                            AlertDialogs("Bio-Device Information!!", deviceResp.errInfo);
                            findViewById(R.id.Seeding_bottomLL).setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Deletes any existing file first, then writes all the bytes. The try-with-resources block
     * closes the stream even when the write throws.
     */
    public void writeFile(byte[] data, File fileName) throws IOException {
        fileName.delete();
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            out.write(data);
        }
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it, and false only when
     * creation fails.
     */
    public static boolean createDirIfNotExists(String path) {
        boolean ret = true;

        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Shows the fixed "Information!!" dialog used for the automatic time check. Its OK opens the
     * date settings screen and finishes this activity, so the check runs again on the next launch.
     */
    public void AlertDialogs(Context context, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alertdialog1);
        dialog.setCancelable(false);

        Animation shake = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        TextView titleTv = (TextView) dialog.findViewById(R.id.alert_titleTv);
        msgTv.setText(msg);
        titleTv.setText("Information!!");

        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.startAnimation(shake);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                finish();
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
