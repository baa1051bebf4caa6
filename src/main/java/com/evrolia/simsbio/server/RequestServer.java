/*
 * Runs one named web service call off the UI thread and reports its result code to a
 * ServerResponseListener on the thread that started it. Callers add parameters with addParam and
 * then call ProccessRequest with a listener and a method name. It checks connectivity, and
 * Loaddata builds the result Handler, shows a non-cancelable progress dialog and starts a
 * ParseThread. That thread picks a WebserviceCall method by name and posts its integer code to the
 * Handler, which dismisses the dialog and turns the code into a listener callback.
 */
package com.evrolia.simsbio.server;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrolia.simsbio.HomeData;
import com.evrolia.simsbio.R;

import java.util.HashMap;

public class RequestServer extends Thread implements ErrorCodes {
    Context mContext;
    ProgressDialog progressDialog;
    Handler mUIHandler;
    ServerResponseListener listener;
    /**
     * Request parameters passed whole to the WebserviceCall methods that take a map; a repeated
     * key keeps its last value.
     */
    HashMap<String, String> paramList;
    /**
     * Static, so every instance shares it; the worker thread and the Handler read it when they
     * run, not when the request is made.
     */
    public static String methodName;

    public RequestServer(Context context) {
        mContext = context;
        paramList = new HashMap<String, String>();
    }

    public void addParam(String key, String val) {
        paramList.put(key, val);
    }

    public static boolean isNetworkAvailable(Context context) {
        Log.d("network", "checking if network available");
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;
        // The loop body runs once: null network info returns false at once, otherwise the loop
        // ends and isConnected decides.
        do {
            networkInfo = manager.getActiveNetworkInfo();
            Log.d("network", "net object is............." + networkInfo);
            if (networkInfo == null)
                return false;
        } while (networkInfo == null);

        return networkInfo.isConnected();
    }

    /**
     * Listener and name are stored first because Loaddata, ParseThread and the Handler read them;
     * with no network only NetworkNotAvail is called, and no dialog or thread starts.
     */
    public void ProccessRequest(ServerResponseListener mlistener, String methodname) {
        listener = mlistener;
        methodName = methodname;
        if (isNetworkAvailable(mContext)) {
            Loaddata();
        } else {
            listener.NetworkNotAvail();
        }

    }


    private void Loaddata() {
        progressDialog = new ProgressDialog(mContext);
        try {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, normally the UI thread, where the listener callbacks then run.
            mUIHandler = new Handler() {
                @Override
                public void dispatchMessage(Message m) {
                    super.dispatchMessage(m);
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // For example, 100 gives Success with the method name, and 104 or 107 gives a
                    // timeout message; any code not listed, such as 98 or 0, only dismisses the
                    // dialog.
                    if (m.what == 100) {
                        listener.Success(methodName);
                    } else if (m.what == 110) {
                        listener.Fail(HomeData.rErrorMsgFromServer);
                    } else if (m.what == 101) {
                        listener.Fail(WebserviceCall.Error);
                    } else if (m.what == 105) {
                        listener.Fail("Data parsing error, Please try again!!");
                    } else if (m.what == 102 || m.what == 103) {
                        listener.Fail("Failed to connect to the server");
                    } else if (m.what == 107 || m.what == 104) {
                        listener.Fail("Connection Time out, Please try again!!");
                    } else if (m.what == 500) {
                        listener.AppUpdate();
                    } else if (m.what == 5) {
                        listener.Fail("Connection Time out, Please try again!!");
                    }
                }
            };
            progressDialog.setCancelable(false);
            String message = "Please Wait...........";
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            // Only Aadhaar validation requests replace the dialog's content with the custom
            // layout, after the dialog is shown.
            if (methodName.equalsIgnoreCase("requestAUAServer")) {
                View v = setCustomeLayout();
                progressDialog.setContentView(v);
            }

            // PARSE THREAD - For Thread handling
            ParseThread taskThread = new ParseThread();
            taskThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View setCustomeLayout() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View title_View = inflater.inflate(R.layout.my_progress, null);
        TextView textView = (TextView) title_View.findViewById(R.id.attendance_progressTv);
        textView.setText("Validating with Aadhaar, Please wait...");
        return title_View;
    }

    /**
     * The Handler is assigned before this thread starts, so it is set by the time a result is
     * posted.
     */
    public class ParseThread extends Thread {
        public void run() {

            Message msg = new Message();
            try {
                System.out.println("***********Inside Parsethread**********");
                WebserviceCall call = new WebserviceCall(mContext);
                // Stays 0 when the name matches no branch, so such requests post code 0.
                int resultResponse = 0;

                if (methodName.equalsIgnoreCase("getStudentDetails")) {

                     resultResponse = call.getStudentDetails();

                } else if (methodName.equalsIgnoreCase("getTeacherInfo")) {

                    resultResponse = call.getTeacherInfo(paramList);

                }else if (methodName.equalsIgnoreCase("UpdateStudentRollID")) {

                    resultResponse = call.UpdateStudentRollID(paramList);

                } else if (methodName.equalsIgnoreCase("aadharCode")) {

                    resultResponse = call.aadharCode(paramList);

                } else if (methodName.equalsIgnoreCase("getDashBoardInfo")) {

                    resultResponse = call.getDashBoardInfo(paramList);
                    // Teacher info is fetched only after a dashboard success, and its own result
                    // is dropped; the dashboard code alone is posted.
                    if(resultResponse==100)
                        call.getTeacherInfo(paramList);
                } else if (methodName.equalsIgnoreCase("getMasterData")) {

                    resultResponse = call.getDashBoardInfo(paramList);

                    // Student details and then teacher info load only after a dashboard success,
                    // and only the dashboard code is reported.
                    if(resultResponse==100){
                        call.getStudentDetails();
                        call.getTeacherInfo(paramList);
                    }

                }
                else if (methodName.equalsIgnoreCase("getStudentAttendanceReport")) {

                    resultResponse = call.getStudentAttendanceReport(paramList);
                } else if (methodName.equalsIgnoreCase("getTeacherAttendanceReport")) {

                    resultResponse = call.getTeacherAttendanceReport(paramList);
                } else if (methodName.equalsIgnoreCase("getAadhaarAndDeviceInfo")) {

                    resultResponse = call.authenticateUserDetails(paramList);
                } else if (methodName.equalsIgnoreCase("requestAUAServer")) {

                    resultResponse = call.requestAUAServer(paramList);
                }
                msg.what = resultResponse;
                System.out.println(resultResponse);
                if (mUIHandler != null)
                    mUIHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception posts code 98 in place of the call's result.
                msg.what = 98;
                mUIHandler.sendMessage(msg);
            }

        }
    }


}
