/*
 * Wraps the app's SOAP calls to its school attendance web services and stores what comes back.
 * Each public method builds a SoapObject request from the caller's map and the static device data
 * in HomeData, posts it with ksoap2, turns the XML reply into JSON with org.json's
 * XML.toJSONObject, and returns an int status code. Successful replies are written to local SQLite
 * tables through DBAdapter, to the MyPref SharedPreferences file, or to static fields in HomeData
 * and this class. authenticateUserDetails sets HomeData.UserID, which the later requests send as
 * schoolCode. getDashBoardInfo may call getStudentDetails and getTeacherInfo itself when the
 * server's update dates are newer than the stored ones.
 */
package com.evrolia.simsbio.server;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evrolia.rdservice.model.DeviceInfo;
import com.evrolia.rdservice.model.PidData;
import com.evrolia.rdservice.model.Skey;
import com.evrolia.simsbio.HomeData;
import com.evrolia.simsbio.database.DBAdapter;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.json.XML;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The status codes are literal ints used the same way in every method: 100 success, 101 reply
 * without the expected element, 102 any other exception, 103 I/O failure, 104 socket timeout, 105
 * XML pull-parser failure, 110 server ERROR or empty reply, and 500 when the server's message asks
 * for a newer device version.
 */
@SuppressLint("SimpleDateFormat")
public class WebserviceCall implements ErrorCodes {
  /**
   * The transport, envelope, SOAP_ACTION and request fields are shared by all methods and rebuilt
   * at the start of each call, so two calls running at once on one instance would overwrite each
   * other's values.
   */
  HttpTransportSE androidHttpTransport;
  SoapSerializationEnvelope envelope;
  String SOAP_ACTION;
  /**
   * Used both as the SOAP namespace and as the prefix of every SOAP action, so the action for
   * method X is this string followed by X.
   */
  String namespace = "http://apo.org/";
  SoapObject request = null;
  SoapObject objMessages = null;
  Context paramContext;
  /**
   * Copied from HomeData when the object is built; later changes to HomeData.url or
   * HomeData.aadhaarUrl do not reach these copies, although requestAUAServer reassigns url itself.
   */
  private String url, attendaceUrl;
  /**
   * Static, so the last Aadhaar reply, with each pipe replaced by a comma, stays visible to every
   * other class after the instance is gone.
   */
  public static String serverResponse;
  public static String welcomeMessage;
  DBAdapter db;
  public static int serverUploadcount;
  /**
   * Static message that goes with a 101 return; replies carrying ERROR put their text in
   * HomeData.rErrorMsgFromServer instead.
   */
  public static String Error;
  StringBuilder stringBuilder;
  String TotalTrans, TransDate;

  /**
   * Builds the DBAdapter on the given context but does not open it; each database step below opens
   * and closes it around its own queries.
   */
  public WebserviceCall(Context paraContext) {
    this.paramContext = paraContext;
    db = new DBAdapter(this.paramContext);
    url = HomeData.url;
    attendaceUrl = HomeData.aadhaarUrl;
  }

  /**
   * Logs in: sends every key and value in paramList, then deviceId and deviceVersion, to
   * getAadhaarAndDeviceInfo on HomeData.url with an 80000 ms timeout. On a TEACHERINFO reply it
   * stores SCHOOLCODE as HomeData.UserID and in MyPref, and keeps the whole element in
   * HomeData.serverResp.
   */
  public int authenticateUserDetails(HashMap<String, String> paramList) {
    try {
      String methodName = "getAadhaarAndDeviceInfo";
      Log.e("Method Name", methodName);

      SOAP_ACTION = namespace + methodName;
      request = new SoapObject(namespace, methodName);
      // Keys are sent as property names exactly as given, in HashMap iteration order; each value
      // is also written to the log.
      for (String key : paramList.keySet()) {
        request.addProperty(key, paramList.get(key));
        Log.e(key, paramList.get(key));
      }
      request.addProperty("deviceId", HomeData.sDeviceId);
      request.addProperty("deviceVersion", HomeData.sAppVersion);

      envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      envelope.setOutputSoapObject(request);

      // ksoap2 takes this timeout in milliseconds, so the call gives up after 80 seconds and ends
      // in the SocketTimeoutException branch with 104.
      androidHttpTransport = new HttpTransportSE(HomeData.url, 80000);
      androidHttpTransport.debug = true;

      androidHttpTransport.call(SOAP_ACTION, envelope);

      String result = envelope.getResponse().toString();
      // XML.toJSONObject makes each element a key, so a reply whose root is ERROR or TEACHERINFO
      // shows up as a top-level key of jObject.
      JSONObject jObject = XML.toJSONObject(result);

      if (jObject.length() > 0) {
        if (jObject.has("ERROR")) {
          HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
          // Only this exact message, ignoring case, gives 500; any other server error text gives
          // 110, with the text left for the caller to show.
          return HomeData.rErrorMsgFromServer.equalsIgnoreCase("Please Update Your Device Version") ? 500 : 110;
        } else if (jObject.has("TEACHERINFO")) {
          JSONObject jDeviceData = jObject.getJSONObject("TEACHERINFO");
          HomeData.UserID = jDeviceData.optString("SCHOOLCODE");
          // Stored in MyPref as well as HomeData because every later request sends HomeData.UserID
          // as schoolCode.
          SharedPreferences pref = this.paramContext.getSharedPreferences("MyPref", this.paramContext.MODE_PRIVATE);
          SharedPreferences.Editor editor = pref.edit();
          editor.putString("UserID", HomeData.UserID);
          editor.commit();
          HomeData.serverResp = jDeviceData;
          return 100;
        } else {
          Error = "Data Not Found,Please try again!!";
          return 101;
        }
      } else {
        HomeData.rErrorMsgFromServer = "Data not found,Please try again later!";
        return 110;
      }
    } catch (SocketTimeoutException ioException) {
      ioException.printStackTrace();
      return 104;
    } catch (IOException ioException) {
      ioException.printStackTrace();
      return 103;
    } catch (XmlPullParserException ioException) {
      ioException.printStackTrace();
      return 105;
    } catch (Exception ioException) {
      ioException.printStackTrace();
      return 102;
    }
  }

  /**
   * Fetches the school summary, saves the four service URLs, and replaces the single row of
   * SCHOOL_DASHBOARD_DETAILS. Before replacing it, it compares the stored student and teacher
   * update dates with the server's and reloads the matching master table when the server copy is
   * newer. paramList only reaches getTeacherInfo, which does not read it.
   */
  public int getDashBoardInfo(HashMap<String, String> paramList) {
    try {
      String methodName = "getDashBoardInfo";

      Log.e("Method Name", methodName);

      SOAP_ACTION = namespace + methodName;
      request = new SoapObject(namespace, methodName);

      // Sends the school code saved by authenticateUserDetails; if HomeData.UserID has not been
      // set, whatever value it holds goes out as schoolCode.
      request.addProperty("schoolCode", HomeData.UserID);
      request.addProperty("deviceId", HomeData.sDeviceId);
      request.addProperty("deviceVersion", HomeData.sAppVersion);

      envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      envelope.setOutputSoapObject(request);

      androidHttpTransport = new HttpTransportSE(HomeData.url, 80000);
      androidHttpTransport.debug = true;

      androidHttpTransport.call(SOAP_ACTION, envelope);

      String result = envelope.getResponse().toString();
      JSONObject jObject = XML.toJSONObject(result);

      if (jObject.length() > 0) {
        if (jObject.has("ERROR")) {
          HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
          return HomeData.rErrorMsgFromServer.equalsIgnoreCase("Please Update Your Device Version") ? 500 : 110;
        } else if (jObject.has("DashBoardDailyStatus")) {

          // The summary fields sit one level down, under DashBoardDailyStatus then DeviceList; a
          // missing DeviceList throws JSONException, which lands in the generic catch as 102.
          JSONObject jDeviceData = jObject.getJSONObject("DashBoardDailyStatus").getJSONObject("DeviceList");
          ContentValues details = new ContentValues();
          details.put("DistrictName", jDeviceData.optString("DISTNAME"));
          details.put("MandalName", jDeviceData.optString("BLKNAME"));
          details.put("VillageName", jDeviceData.optString("VILLNAME"));
          details.put("SchoolName", jDeviceData.optString("SCHOOLNAME"));
          details.put("SchoolID", jDeviceData.optString("SCHOOLCODE"));
          details.put("Stu_Tot_Count", jDeviceData.optString("StudentTotalCount"));
          details.put("Stu_Att_Count", jDeviceData.optString("AttendedStudents"));
          details.put("Tea_Tot_Count", jDeviceData.optString("TeachersTotalcount"));
          details.put("Tea_Att_Count", jDeviceData.optString("AttendedTeachers"));
          details.put("StudentsUpdatedDate", jDeviceData.optString("StudentsUpdatedDate"));
          details.put("TeachersUpdatedDate", jDeviceData.optString("TeachersUpdatedDate"));
          details.put("DeviceID", HomeData.sDeviceId);

          // welcome message sent by the server, with a default
          welcomeMessage = jDeviceData.optString("eHazar");
          if (welcomeMessage.isEmpty() || welcomeMessage == null) {
            welcomeMessage = "Welcome";
          }

          SharedPreferences pref = this.paramContext.getSharedPreferences("MyPref", this.paramContext.MODE_PRIVATE);
          SharedPreferences.Editor editor = pref.edit();
          // Each URL is trimmed so an answer of only spaces counts as empty in the check below.
          String teaInfoURL = jDeviceData.optString("TeacherDownloadInfoURL").trim();
          String teaAadharURL = jDeviceData.optString("TeacherAadharURL").trim();
          String stuInfoURL = jDeviceData.optString("StudentDownloadInfoURL").trim();
          String stuaadharURL = jDeviceData.optString("StudentAadharURL").trim();
          // If any one of the four URLs is empty or the text "null", all four fall back to the
          // defaults in HomeData together, so teacher and student addresses are never mixed
          // between the server set and the defaults.
          if (teaInfoURL.equalsIgnoreCase("") || teaInfoURL.equalsIgnoreCase("null") || teaAadharURL.equalsIgnoreCase("") || teaAadharURL.equalsIgnoreCase("null") || stuInfoURL.equalsIgnoreCase("") || stuInfoURL.equalsIgnoreCase("null") ||
                  stuaadharURL.equalsIgnoreCase("") || stuaadharURL.equalsIgnoreCase("null")) {
            details.put("TeaDownloadInfoURL", HomeData.url);
            details.put("TeaAadharURL", HomeData.aadhaarUrl);
            details.put("StuDownloadInfoURL", HomeData.studentUrl);
            details.put("StuAadharURL", HomeData.studentAadhaarUrl);

            // The preference keys differ from the table columns (DownloadInfoURL against
            // TeaDownloadInfoURL, AadharURL against TeaAadharURL), so readers must use the right
            // name for each store.
            editor.putString("DownloadInfoURL", HomeData.url);
            editor.putString("AadharURL", HomeData.aadhaarUrl);
            editor.putString("StuDownloadInfoURL", HomeData.studentUrl);
            editor.putString("StuAadharURL", HomeData.studentAadhaarUrl);
            editor.commit();
          } else {
            details.put("TeaDownloadInfoURL", teaInfoURL);
            details.put("TeaAadharURL", teaAadharURL);
            details.put("StuDownloadInfoURL", stuInfoURL);
            details.put("StuAadharURL", stuaadharURL);

            editor.putString("DownloadInfoURL", teaInfoURL);
            editor.putString("AadharURL", teaAadharURL);
            editor.putString("StuDownloadInfoURL", stuInfoURL);
            editor.putString("StuAadharURL", stuaadharURL);
            editor.commit();
          }
          // The stored dates must be read before the row is replaced below, because the
          // replacement writes the server's dates over them.
          db.open();
          String DBStuUpDate = db.getSingleValue("select StudentsUpdatedDate from SCHOOL_DASHBOARD_DETAILS");
          String DBTeaUpDate = db.getSingleValue("select TeachersUpdatedDate from SCHOOL_DASHBOARD_DETAILS");
          db.close();

          String serverStuUpdate = jDeviceData.optString("StudentsUpdatedDate");
          String serverTeaUpdate = jDeviceData.optString("TeachersUpdatedDate");
          // A null student date is treated as a first run: the row is stored and 100 is returned
          // without syncing either master table.
          if (DBStuUpDate == null) {
            db.open();
            db.deleteTableData("SCHOOL_DASHBOARD_DETAILS", null);
            db.insertTableData("SCHOOL_DASHBOARD_DETAILS", details);
            db.close();
            return 100;
          } else {
            // refresh the master data when the server copy is newer than the local one
            if (DBStuUpDate.equalsIgnoreCase("0") || DBStuUpDate.equalsIgnoreCase("null") || DBStuUpDate.equalsIgnoreCase("")) {
              // Student date unset; if the teacher date is also "0", "null" or empty there is
              // nothing to compare, so only the summary row is replaced.
              if (DBTeaUpDate.equalsIgnoreCase("0") || DBTeaUpDate.equalsIgnoreCase("null") || DBTeaUpDate.equalsIgnoreCase("")) {
                db.open();
                db.deleteTableData("SCHOOL_DASHBOARD_DETAILS", null);
                db.insertTableData("SCHOOL_DASHBOARD_DETAILS", details);
                db.close();
                return 100;
              } else {
                // Both dates use dd/MM/yyyy; before() is strict, so an equal date does not trigger
                // a reload. A date that will not parse is only printed, and the row is still
                // replaced below.
                SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
                try {
                  Date DateTDB = sd.parse(DBTeaUpDate);
                  Date DateTServer = sd.parse(serverTeaUpdate);
                  if (DateTDB.before(DateTServer)) {
                    // The status from getTeacherInfo is ignored; this method still goes on to
                    // replace the row and return 100.
                    getTeacherInfo(paramList);
                  }
                } catch (ParseException e) {
                  e.printStackTrace();
                }
              }
            } else {
              // Student date set but teacher date unset: only the student master list is checked
              // against the server date.
              if (DBTeaUpDate.equalsIgnoreCase("0") || DBTeaUpDate.equalsIgnoreCase("null") || DBTeaUpDate.equalsIgnoreCase("")) {
                SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
                try {
                  Date DateSDB = sd.parse(DBStuUpDate);
                  Date DateStuServer = sd.parse(serverStuUpdate);
                  if (DateSDB.before(DateStuServer)) {
                    getStudentDetails();
                  }
                } catch (ParseException e) {
                  e.printStackTrace();
                }

              } else {
                // All four dates are parsed before either comparison, so one bad value skips both
                // reloads.
                SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
                try {
                  Date DateSDB = sd.parse(DBStuUpDate);
                  Date DateStuServer = sd.parse(serverStuUpdate);
                  Date DateTDB = sd.parse(DBTeaUpDate);
                  Date DateTServer = sd.parse(serverTeaUpdate);
                  // Students and teachers are checked separately; either, both or neither list may
                  // be reloaded in one pass.
                  if (DateSDB.before(DateStuServer)) {
                    getStudentDetails();
                  }
                  if (DateTDB.before(DateTServer)) {
                    getTeacherInfo(paramList);
                  }
                } catch (ParseException e) {
                  e.printStackTrace();
                }
              }
            }
            // Delete then insert keeps one row in SCHOOL_DASHBOARD_DETAILS, the row the
            // getSingleValue queries above read.
            db.open();
            db.deleteTableData("SCHOOL_DASHBOARD_DETAILS", null);
            db.insertTableData("SCHOOL_DASHBOARD_DETAILS", details);
            db.close();
            return 100;
          }
        } else {
          Error = "Data Not Found,Please try again!!";
          return 101;
        }
      } else {
        HomeData.rErrorMsgFromServer = "Data not found,Please try again later!";
        return 110;
      }
    } catch (SocketTimeoutException ioException) {
      ioException.printStackTrace();
      return 104;
    } catch (IOException ioException) {
      ioException.printStackTrace();
      return 103;
    } catch (XmlPullParserException ioException) {
      ioException.printStackTrace();
      return 105;
    } catch (Exception ioException) {
      ioException.printStackTrace();
      return 102;
    }
  }

  /**
   * Downloads the school's students from getStudentInfo on HomeData.studentUrl with a 120000 ms
   * timeout and rewrites STUDENT_MASTER_DETAILS, one row per list entry, with ChildID padded to
   * seven digits.
   */
  @SuppressLint("NewApi")
  public int getStudentDetails() {
    try {
      String methodName = "getStudentInfo";
      Log.e("Method Name", methodName);

      SOAP_ACTION = namespace + methodName;
      request = new SoapObject(namespace, methodName);
      request.addProperty("schoolCode", HomeData.UserID);
      request.addProperty("deviceId", HomeData.sDeviceId);
      request.addProperty("deviceVersion", HomeData.sAppVersion);

      envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      envelope.setOutputSoapObject(request);

      androidHttpTransport = new HttpTransportSE(HomeData.studentUrl, 120000);
      androidHttpTransport.debug = true;

      androidHttpTransport.call(SOAP_ACTION, envelope);

      String result = envelope.getResponse().toString();
      JSONObject jObject = XML.toJSONObject(result);

      if (jObject.length() > 0) {
        if (jObject.has("ERROR")) {
          HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
          return HomeData.rErrorMsgFromServer.equalsIgnoreCase("Please Update Your Device Version") ? 500 : 110;
        } else if (jObject.has("DEVICEDATA")) {

          try {
            JSONArray jArray = new JSONArray();
            // a single entry arrives as an object, several as an array
            Object json = new JSONTokener(jObject.getJSONObject("DEVICEDATA").get("list").toString()).nextValue();

            // The first branch matches a single child; the one object is read again and wrapped in
            // brackets, making a one-element array so the loop below handles both cases the same
            // way.
            if (json instanceof JSONObject) {
              JSONObject obj = jObject.getJSONObject("DEVICEDATA").getJSONObject("list");
              jArray = new JSONArray("[" + obj + "]");
            } else if (json instanceof JSONArray) {
              jArray = jObject.getJSONObject("DEVICEDATA").getJSONArray("list");
            }

            // The table is cleared only when the first entry is about to be written, so an empty
            // list returns 100 and leaves the old rows in place.
            for (int i = 0; i < jArray.length(); i++) {

              if (i == 0) {
                db.open();
                db.deleteTableData("STUDENT_MASTER_DETAILS", null);
                db.close();
              }

              JSONObject jObject2 = jArray.getJSONObject(i);
              ContentValues details = new ContentValues();
              String ChildID = jObject2.optString("ChildID");
              // left-pad the id with zeros to 7 digits
              String zeroDigit = "";
              // Adds one zero for each missing digit: ChildID "4521" has length 4, so z runs 4, 5,
              // 6, adding three zeros and giving "0004521". An empty id becomes "0000000", and ids
              // of seven or more digits are left as they are.
              for (int z = ChildID.length(); z < 7; z++) {
                zeroDigit += "0";
              }
              ChildID = zeroDigit + ChildID;

              details.put("StudentID", ChildID);
              details.put("STUDENTNAME", jObject2.optString("STUDENTNAME"));
              details.put("ClassId", jObject2.optString("STUDYINGCLASS"));
              details.put("Section", jObject2.optString("SECTION"));
              details.put("Roll_ID", jObject2.optString("ROLLNUMBER"));
              details.put("IsAadhar_Accepted", jObject2.optString("AADHAARACCEPTANCE"));
              details.put("AdmissionNo", jObject2.optString("ADMISSIONNUMBER"));
              // The database is opened and closed around every insert, so a JSONException part way
              // through leaves the table cleared and only partly refilled while the method returns
              // 101.
              db.open();
              db.insertTableData("STUDENT_MASTER_DETAILS", details);
              db.close();
            }
            return 100;
          } catch (JSONException jerror) {
            Error = "JError!!";
            return 101;
          }
        } else {
          Error = "JError!!";
          return 101;
        }
      } else {
        HomeData.rErrorMsgFromServer = "Data not found,Please try again later!";
        return 110;
      }
    } catch (SocketTimeoutException ioException) {
      ioException.printStackTrace();
      return 104;
    } catch (IOException ioException) {
      ioException.printStackTrace();
      return 103;
    } catch (XmlPullParserException ioException) {
      ioException.printStackTrace();
      return 105;
    } catch (Exception ioException) {
      ioException.printStackTrace();
      return 102;
    }
  }

  /**
   * Same pattern as getStudentDetails for teachers: calls getTeacherInfo on HomeData.url with a
   * 120000 ms timeout and rewrites TEACHER_MASTER_DETAILS with TeacherID padded to seven digits.
   * The paramList argument is not read.
   */
  public int getTeacherInfo(HashMap<String, String> paramList) {
    try {
      String methodName = "getTeacherInfo";
      Log.e("Method Name", methodName);

      SOAP_ACTION = namespace + methodName;
      request = new SoapObject(namespace, methodName);
      request.addProperty("schoolCode", HomeData.UserID);
      request.addProperty("deviceId", HomeData.sDeviceId);
      request.addProperty("deviceVersion", HomeData.sAppVersion);

      envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      envelope.setOutputSoapObject(request);
      androidHttpTransport = new HttpTransportSE(HomeData.url, 120000);
      androidHttpTransport.debug = true;

      androidHttpTransport.call(SOAP_ACTION, envelope);

      String result = envelope.getResponse().toString();
      JSONObject jObject = XML.toJSONObject(result);
      // Left empty if the list value is neither an object nor an array, so the loop does nothing
      // and the method still returns 100.
      JSONArray jArray = new JSONArray();

      if (jObject.length() > 0) {
        if (jObject.has("ERROR")) {
          HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
          return HomeData.rErrorMsgFromServer.equalsIgnoreCase("Please Update Your Device Version") ? 500 : 110;
        } else if (jObject.has("DEVICEDATA")) {
          try {
            Object json = new JSONTokener(jObject.getJSONObject("DEVICEDATA").get("list").toString()).nextValue();
            if (json instanceof JSONObject) {
              JSONObject obj = jObject.getJSONObject("DEVICEDATA").getJSONObject("list");
              jArray = new JSONArray("[" + obj + "]");
            } else if (json instanceof JSONArray) {
              jArray = jObject.getJSONObject("DEVICEDATA").getJSONArray("list");
            }
            // As with students, the table is cleared only before the first entry, so an empty
            // reply keeps the existing teachers.
            for (int i = 0; i < jArray.length(); i++) {
              if (i == 0) {
                db.open();
                db.deleteTableData("TEACHER_MASTER_DETAILS", null);
                db.close();
              }
              JSONObject jObject2 = jArray.getJSONObject(i);
              // The same seven-digit left padding: "87" gets five zeros and becomes "0000087".
              String TeacherID = jObject2.optString("TeacherID");
              String zeroDigit = "";
              for (int z = TeacherID.length(); z < 7; z++) {
                zeroDigit += "0";
              }
              TeacherID = zeroDigit + TeacherID;

              ContentValues details = new ContentValues();
              details.put("TeacherID", TeacherID);
              details.put("TeacherName", jObject2.optString("TEACHERNAME"));
              details.put("IsAadhar_Accepted", jObject2.optString("AADHAARACCEPTANCE"));
              db.open();
              db.insertTableData("TEACHER_MASTER_DETAILS", details);
              db.close();
            }
            return 100;
          } catch (JSONException error) {
            error.printStackTrace();
            Error = "JError!!";
            return 101;
          }
        } else {
          Error = "Data Not Found,Please try again!!";
          return 101;
        }
      } else {
        HomeData.rErrorMsgFromServer = "Data not found,Please try again later!";
        return 110;
      }
    } catch (SocketTimeoutException ioException) {
      ioException.printStackTrace();
      return 104;
    } catch (IOException ioException) {
      ioException.printStackTrace();
      return 103;
    } catch (XmlPullParserException ioException) {
      ioException.printStackTrace();
      return 105;
    } catch (Exception ioException) {
      ioException.printStackTrace();
      return 102;
    }
  }

  /**
   * Sends the caller's roll-number changes together with deviceId, schoolCode and deviceVersion.
   * On SUCCESSMESSAGE it returns whatever getStudentDetails returns, so success here also means
   * the local student list was reloaded.
   */
  public int UpdateStudentRollID(HashMap<String, String> paramList) {
    try {
      String methodName = "UpdateStudentRollID";
      Log.e("Method Name", methodName);

      SOAP_ACTION = namespace + methodName;
      request = new SoapObject(namespace, methodName);
      for (String key : paramList.keySet()) {
        request.addProperty(key, paramList.get(key));
        Log.e(key, paramList.get(key));
      }
      request.addProperty("deviceId", HomeData.sDeviceId);
      request.addProperty("schoolCode", HomeData.UserID);
      request.addProperty("deviceVersion", HomeData.sAppVersion);

      envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      envelope.setOutputSoapObject(request);

      // Uses the url field, not HomeData.url; after requestAUAServer has run on this same
      // instance, that field holds the Aadhaar address.
      androidHttpTransport = new HttpTransportSE(url, 120000);
      androidHttpTransport.debug = true;

      androidHttpTransport.call(SOAP_ACTION, envelope);

      String result = envelope.getResponse().toString();
      JSONObject jObject = XML.toJSONObject(result);

      // There is no length check here, so an empty reply falls through to the final else and gives
      // 101 instead of 110.
      if (jObject.has("ERROR")) {
        HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
        return HomeData.rErrorMsgFromServer.equalsIgnoreCase("Please Update Your Device Version") ? 500 : 110;
      } else if (jObject.has("SUCCESSMESSAGE")) {
        return getStudentDetails();
      } else {
        Error = "Upload failed,Please try again!!";
        return 101;
      }
    } catch (SocketTimeoutException ioException) {
      ioException.printStackTrace();
      return 104;
    } catch (IOException ioException) {
      ioException.printStackTrace();
      return 103;
    } catch (XmlPullParserException ioException) {
      ioException.printStackTrace();
      return 105;
    } catch (Exception ioException) {
      ioException.printStackTrace();
      return 102;
    }
  }

  /**
   * Posts the caller's map plus the device id to aadharCode on the attendance URL copied at
   * construction. It returns 100 with the server's success text in HomeData.rSuccessMsgFromServer,
   * or one of the usual error codes.
   */
  public int aadharCode(HashMap<String, String> paramList) {
    try {
      String methodName = "aadharCode";
      Log.e("Method Name", methodName);

      SOAP_ACTION = namespace + methodName;
      request = new SoapObject(namespace, methodName);
      for (String key : paramList.keySet()) {
        request.addProperty(key, paramList.get(key));
        Log.e(key, paramList.get(key));
      }
      // This request names the property deviceID, with a capital D, and sends no deviceVersion,
      // unlike the other requests.
      request.addProperty("deviceID", HomeData.sDeviceId);

      envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      envelope.setOutputSoapObject(request);

      androidHttpTransport = new HttpTransportSE(attendaceUrl, 120000);
      androidHttpTransport.debug = true;

      androidHttpTransport.call(SOAP_ACTION, envelope);

      String result = envelope.getResponse().toString();
      JSONObject jObject = XML.toJSONObject(result);

      if (jObject.has("ERROR")) {
        HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
        return HomeData.rErrorMsgFromServer.equalsIgnoreCase("Please Update Your Device Version") ? 500 : 110;
      } else if (jObject.has("SUCCESSMESSAGE")) {
        HomeData.rSuccessMsgFromServer = jObject.optString("SUCCESSMESSAGE");
        return 100;
      } else {
        Error = "Upload failed,Please try again!!";
        return 101;
      }
    } catch (SocketTimeoutException ioException) {
      ioException.printStackTrace();
      return 104;
    } catch (IOException ioException) {
      ioException.printStackTrace();
      return 103;
    } catch (XmlPullParserException ioException) {
      ioException.printStackTrace();
      return 105;
    } catch (Exception ioException) {
      ioException.printStackTrace();
      return 102;
    }
  }

  /**
   * Loads a student attendance report from HomeData.studentUrl into
   * HomeData.studentAttendanceList, one map per child with CHILDNAME, a seven-digit CHILDID,
   * CLASSID and ATTENDEDSTATUS. Nothing is written to the database.
   */
  public int getStudentAttendanceReport(HashMap<String, String> paramList) {
    try {
      String methodName = "getStudentAttendanceReport";
      Log.e("Method Name", methodName);

      SOAP_ACTION = namespace + methodName;
      request = new SoapObject(namespace, methodName);
      for (String key : paramList.keySet()) {
        request.addProperty(key, paramList.get(key));
        Log.e(key, paramList.get(key));
      }
      request.addProperty("deviceId", HomeData.sDeviceId);
      request.addProperty("deviceVersion", HomeData.sAppVersion);

      envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      envelope.setOutputSoapObject(request);

      androidHttpTransport = new HttpTransportSE(HomeData.studentUrl, 120000);
      androidHttpTransport.debug = true;

      androidHttpTransport.call(SOAP_ACTION, envelope);

      String result = envelope.getResponse().toString();
      JSONObject jObject = XML.toJSONObject(result);

      if (jObject.length() > 0) {
        if (jObject.has("ERROR")) {
          HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
          return HomeData.rErrorMsgFromServer.equalsIgnoreCase("Please Update Your Device Version") ? 500 : 110;
        } else if (jObject.has("StudentAttendanceStatus")) {

          try {
            JSONArray jArray = new JSONArray();
            Object json = new JSONTokener(jObject.getJSONObject("StudentAttendanceStatus").get("StudentList").toString()).nextValue();

            if (json instanceof JSONObject) {
              JSONObject obj = jObject.getJSONObject("StudentAttendanceStatus").getJSONObject("StudentList");
              jArray = new JSONArray("[" + obj + "]");
            } else if (json instanceof JSONArray) {
              jArray = jObject.getJSONObject("StudentAttendanceStatus").getJSONArray("StudentList");
            }

            // The list is replaced only after the reply has parsed, so a failed call leaves the
            // previous report in HomeData, while a successful empty reply clears it.
            HomeData.studentAttendanceList = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
              JSONObject jObject2 = jArray.getJSONObject(i);

              HashMap<String, String> details = new HashMap<String, String>();
              details.put("CHILDNAME", jObject2.optString("CHILDNAME"));
              String CHILDID = jObject2.optString("CHILDID");
              String zeroDigit = "";
              // Padding as in the master tables, so the ids match the StudentID values stored by
              // getStudentDetails.
              for (int z = CHILDID.length(); z < 7; z++) {
                zeroDigit += "0";
              }
              CHILDID = zeroDigit + CHILDID;
              details.put("CHILDID", CHILDID);
              details.put("CLASSID", jObject2.optString("CLASSID"));
              details.put("ATTENDEDSTATUS", jObject2.optString("ATTENDEDSTATUS"));
              HomeData.studentAttendanceList.add(details);
            }
            return 100;
          } catch (JSONException error) {
            error.printStackTrace();
            Error = "JError!!";
            return 101;
          }
        } else {
          Error = "Data Not Found,Please try again!!";
          return 101;
        }
      } else {
        HomeData.rErrorMsgFromServer = "Data not found,Please try again later!";
        return 110;
      }
    } catch (SocketTimeoutException ioException) {
      ioException.printStackTrace();
      return 104;
    } catch (IOException ioException) {
      ioException.printStackTrace();
      return 103;
    } catch (XmlPullParserException ioException) {
      ioException.printStackTrace();
      return 105;
    } catch (Exception ioException) {
      ioException.printStackTrace();
      return 102;
    }
  }

  /**
   * Teacher counterpart of getStudentAttendanceReport: calls HomeData.url and fills
   * HomeData.teacherAttendanceList with the name, a seven-digit TEACHERID, login and logout times
   * and status for each teacher.
   */
  public int getTeacherAttendanceReport(HashMap<String, String> paramList) {
    try {
      String methodName = "getTeacherAttendanceReport";
      Log.e("Method Name", methodName);

      SOAP_ACTION = namespace + methodName;
      request = new SoapObject(namespace, methodName);
      for (String key : paramList.keySet()) {
        request.addProperty(key, paramList.get(key));
        Log.e(key, paramList.get(key));
      }
      request.addProperty("deviceId", HomeData.sDeviceId);
      request.addProperty("deviceVersion", HomeData.sAppVersion);

      envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      envelope.setOutputSoapObject(request);

      androidHttpTransport = new HttpTransportSE(HomeData.url, 120000);
      androidHttpTransport.debug = true;

      androidHttpTransport.call(SOAP_ACTION, envelope);

      String result = envelope.getResponse().toString();
      JSONObject jObject = XML.toJSONObject(result);

      if (jObject.length() > 0) {
        if (jObject.has("ERROR")) {
          HomeData.rErrorMsgFromServer = jObject.optString("ERROR");
          return HomeData.rErrorMsgFromServer.equalsIgnoreCase("Please Update Your Device Version") ? 500 : 110;
        } else if (jObject.has("TeacherAttendanceStatus")) {

          try {
            JSONArray jArray = new JSONArray();
            Object json = new JSONTokener(jObject.getJSONObject("TeacherAttendanceStatus").get("TeacherList").toString()).nextValue();

            if (json instanceof JSONObject) {
              JSONObject obj = jObject.getJSONObject("TeacherAttendanceStatus").getJSONObject("TeacherList");
              jArray = new JSONArray("[" + obj + "]");
            } else if (json instanceof JSONArray) {
              jArray = jObject.getJSONObject("TeacherAttendanceStatus").getJSONArray("TeacherList");
            }

            // Rebuilt on each successful parse, like the student list; a JSONException before this
            // line leaves the old list untouched.
            HomeData.teacherAttendanceList = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
              JSONObject jObject2 = jArray.getJSONObject(i);
              HashMap<String, String> details = new HashMap<String, String>();
              details.put("TEACHERNAME", jObject2.optString("TEACHERNAME"));
              String TEACHERID = jObject2.optString("TEACHERID");
              String zeroDigit = "";
              for (int z = TEACHERID.length(); z < 7; z++) {
                zeroDigit += "0";
              }
              TEACHERID = zeroDigit + TEACHERID;
              details.put("TEACHERID", TEACHERID);
              details.put("LOGINTIME", jObject2.optString("LOGINTIME"));
              details.put("LOGOUTTIME", jObject2.optString("LOGOUTTIME"));
              details.put("ATTENDENCESTATUS", jObject2.optString("ATTENDENCESTATUS"));
              HomeData.teacherAttendanceList.add(details);
            }
            return 100;
          } catch (JSONException error) {
            error.printStackTrace();
            Error = "JError!!";
            return 101;
          }
        } else {
          Error = "Data Not Found,Please try again!!";
          return 101;
        }
      } else {
        HomeData.rErrorMsgFromServer = "Data not found,Please try again later!";
        return 110;
      }
    } catch (SocketTimeoutException ioException) {
      ioException.printStackTrace();
      return 104;
    } catch (IOException ioException) {
      ioException.printStackTrace();
      return 103;
    } catch (XmlPullParserException ioException) {
      ioException.printStackTrace();
      return 105;
    } catch (Exception ioException) {
      ioException.printStackTrace();
      return 102;
    }
  }

  /**
   * Sends one biometric authentication to the Aadhaar service using the capture held in
   * HomeData.pidData together with the person, school, attempt and location values from paramList.
   * The reply is kept in serverResponse, and its third field is logged to AADHAAR_REQUEST_DETAILS.
   */
  public int requestAUAServer(HashMap<String, String> paramList) {
    try {
      // Reassigns the instance field, not a local variable, so later calls on this object that
      // read url also go to the Aadhaar address.
      url = HomeData.aadhaarUrl;
      String methodName;
      // A capture is needed before each call; if pidData is null, reading its device info below
      // throws and the method returns 102.
      PidData pidData = HomeData.pidData;

      String verifyAttempt;

      // Both branches read the same methodName; only the attempt suffix differs, so AttemptCount
      // "2" becomes "2EA" when isSamsung is set and "2FA" otherwise.
      if (HomeData.isSamsung) {
        methodName = paramList.get("methodName");
        verifyAttempt = paramList.get("AttemptCount") + "EA";
      } else {
        methodName = paramList.get("methodName");
        verifyAttempt = paramList.get("AttemptCount") + "FA";
      }

      Log.e("Method Name", methodName);
      String userID = paramList.get("userID");
      String UID = paramList.get("UID");
      String schoolsID = paramList.get("schoolsID");
      String userType = paramList.get("User_Type");
      String Latitude = paramList.get("lattitude");
      String Longitute = paramList.get("longitude");
      DeviceInfo deviceInfo = pidData._DeviceInfo;
      Skey skey = pidData._Skey;

      Calendar c = Calendar.getInstance();
      // The same Calendar instant is formatted twice: as 17 digits (yyyyMMddHHmmssSSS) to start
      // the transaction id, and in the MM/dd/yyyy HH:mm:ss.SSS form used for srt.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
      String createdDate = sdf.format(c.getTime());

      // transaction id: timestamp followed by the device id
      createdDate += HomeData.sDeviceId;

      SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");
      String srt = sdf1.format(c.getTime());

      SOAP_ACTION = namespace + methodName;
      request = new SoapObject(namespace, methodName);
      request.addProperty("uid", UID);
      request.addProperty("tid", createdDate);
      request.addProperty("udc", HomeData.sDeviceId);
      // srt and crt carry the identical timestamp string.
      request.addProperty("srt", srt);
      request.addProperty("crt", srt);
      // The session key, encrypted PID block, HMAC and certificate id are passed on exactly as the
      // capture gave them; this class does not read or change them.
      request.addProperty("skey", skey.data);
      request.addProperty("pid", pidData._Data);
      request.addProperty("Hmac", pidData._Hmac);
      request.addProperty("ci", skey.ci);
      request.addProperty("attempt", verifyAttempt);
      request.addProperty("schoolCode", schoolsID);
      request.addProperty("childId", userID);
      request.addProperty("Type", userType);

      request.addProperty("deviceVersion", HomeData.sAppVersion);
      request.addProperty("rdsId", deviceInfo.rdsId);
      request.addProperty("rdsVer", deviceInfo.rdsVer);
      request.addProperty("dpId", deviceInfo.dpId);
      request.addProperty("dc", deviceInfo.dc);
      request.addProperty("mi", deviceInfo.mi);
      request.addProperty("mc", deviceInfo.mc);
      request.addProperty("Longitude", Longitute);
      request.addProperty("Lattitude", Latitude);

      envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      envelope.setOutputSoapObject(request);
      androidHttpTransport = new HttpTransportSE(url, 100000);
      androidHttpTransport.debug = true;

      androidHttpTransport.call(SOAP_ACTION, envelope);

      String result = envelope.getResponse().toString();
      // Pipes become commas so the reply can be split below, and serverResponse keeps this comma
      // form for other classes to read.
      serverResponse = result.replace("|", ",");
      request = null;
      // Clearing the shared capture after the call means each capture is sent once; a retry needs
      // a new capture or fails with 102.
      HomeData.pidData = null;
      try {
        if (serverResponse.contains(",")) {
          // Index 2 is the third comma-separated field; with fewer than three fields the array
          // access throws, the inner catch only prints it, and the method returns 100.
          String finalResult = serverResponse.split(",")[2];
          ContentValues requestRow = new ContentValues();
          requestRow.put("USERID", userID);
          requestRow.put("RESULT", finalResult);
          requestRow.put("SRT", srt);
          db.open();
          // The row is stored before the result is checked, so update and busy replies are logged
          // too.
          db.insertTableData("AADHAAR_REQUEST_DETAILS", requestRow);
          db.close();
          // Only these two exact texts, ignoring case, change the result; any other third field,
          // including a failed authentication, still returns 100, and callers must read
          // serverResponse to tell them apart.
          if (finalResult.equalsIgnoreCase("Please Update Your Device Version")) {
            return 500;
          }
          if (finalResult.equalsIgnoreCase("Server Busy")) {
            HomeData.rErrorMsgFromServer = finalResult;
            return 110;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Reached after a reply without commas, after any other third field, and after an exception
      // in the inner block; 100 here means the call completed, not that authentication passed.
      return 100;
    } catch (SocketTimeoutException ioException) {
      ioException.printStackTrace();
      return 104;
    } catch (IOException ioException) {
      ioException.printStackTrace();
      return 103;
    } catch (XmlPullParserException ioException) {
      ioException.printStackTrace();
      return 105;
    } catch (Exception ioException) {
      ioException.printStackTrace();
      return 102;
    }
  }
}
