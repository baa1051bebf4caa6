/*
 * Lets the user download student, teacher and dashboard data from the server, one button per
 * request, and shows the outcome in dialogs. Each button builds a RequestServer and calls
 * ProccessRequest with a method name, passing this activity as the ServerResponseListener. The
 * request then answers through Success with that same name, or through Fail, NetworkNotAvail or
 * AppUpdate. Success matches the name ignoring case to pick its message, so the names passed to
 * ProccessRequest and the names tested in Success must stay in step. The student and teacher
 * requests send HomeData.UserID as the school code, which HomePage loads from preferences before
 * this screen is opened.
 */
package com.evrolia.simsbio;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolia.simsbio.database.DBAdapter;
import com.evrolia.simsbio.server.RequestServer;
import com.evrolia.simsbio.server.ServerResponseListener;

public class DeviceMgnt extends AppCompatActivity implements ServerResponseListener {

    DBAdapter db;
    ProgressDialog progressDialog;
    String distictId, reachId;
    Handler mHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup is wrapped in one try, so a failure such as a missing view id is only printed,
        // and the listeners after that point are never attached.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.devicemanagement);

            /*** Object Initializations Here*/
            db = new DBAdapter(this);


            /*** Download buttons and navigation **/
            findViewById(R.id.DivMgnt_dwldstumasterBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new RequestServer is built on every tap, so the buttons share no request
                    // state.
                    RequestServer request = new RequestServer(DeviceMgnt.this);
                    // The school code sent is the user id that HomePage copied into HomeData from
                    // preferences.
                    request.addParam("schoolCode", HomeData.UserID);
                    // The method name given here comes back to Success, which uses it to choose
                    // the confirmation text.
                    request.ProccessRequest(DeviceMgnt.this, "getStudentDetails");
                }
            });

            findViewById(R.id.DivMgnt_dwldteamasterBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestServer request = new RequestServer(DeviceMgnt.this);
                    request.addParam("schoolCode", HomeData.UserID);
                    // Same flow as the student download; only the method name differs, and it must
                    // match the getTeacherInfo branch in Success.
                    request.ProccessRequest(DeviceMgnt.this, "getTeacherInfo");
                }
            });

            findViewById(R.id.DivMgnt_dwlddashoardBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestServer request = new RequestServer(DeviceMgnt.this);
                    // Unlike the two master downloads, the dashboard request adds no schoolCode
                    // parameter.
                    request.ProccessRequest(DeviceMgnt.this, "getDashBoardInfo");
                }
            });

            findViewById(R.id.back_btn_Iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Up navigation goes to the parent activity declared for this screen rather
                    // than simply popping the back stack.
                    NavUtils.navigateUpFromSameTask(DeviceMgnt.this);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void Success(String methodName) {
        try {
            // Names are compared ignoring case; a name that matches none of the three branches
            // shows no dialog at all.
            if (methodName.equalsIgnoreCase("getDashBoardInfo")) {
                Dialogs.AlertDialogs(this, "DashBoard Details Successfully Downloaded");
            } else if (methodName.equalsIgnoreCase("getStudentDetails")) {
                Dialogs.AlertDialogs(this, "Students Information Successfully Downloaded");
            } else if (methodName.equalsIgnoreCase("getTeacherInfo")) {
                Dialogs.AlertDialogs(this, "Teachers Information Successfully Downloaded");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void Fail(String response) {
        // The failure text from the request is shown to the user unchanged.
        Dialogs.AlertDialogs(this, response);
    }

    @Override
    public void NetworkNotAvail() {
        Dialogs.AlertDialogs(this, "Network Not Available, Please try Again!!");
    }

    @Override
    public void AppUpdate() {
        // Called when the request reports a newer app version; the dialog cannot be cancelled, so
        // OK is the only way to close it.
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog);
        TextView message_text = (TextView) dialog.findViewById(R.id.message_textView);
        message_text.setText("New Version Available. Please Click Ok to Continue");
        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes, so its window does not
                // outlive the activity.
                dialog.dismiss();
                try {
                    // A VIEW intent opens the app's store page, and then this screen finishes; if
                    // startActivity throws, finish is skipped, a toast is shown and the screen
                    // stays open.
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
}
