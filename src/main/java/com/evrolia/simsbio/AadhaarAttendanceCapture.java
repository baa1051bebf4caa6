/*
 * Runs an attendance screen where an operator types a student roll ID or a teacher ID on an
 * on-screen keypad, looks that person up in local database tables and then captures a biometric
 * through an external capture activity before posting the result to a server. Each edit of
 * searchID_Et calls isStudentOrOtherUser, which sets the static User_Type, and then
 * getStudentDetails or getTeacherDetails, which fill the info panel, set userID and raise flag to
 * 1. The verify button needs a nonzero GPS fix and a matched ID, may first show a consent dialog,
 * and then goes through aadhaarAcceptence and userAuthentication to start capture with request
 * code 2. onActivityResult parses the returned PID XML and sends a request through RequestServer.
 * Its Success or Fail callback leads to ValidateAadharResponse, which relaunches capture after a
 * failure until three attempts have been made.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NavUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolia.rdservice.model.PidData;
import com.evrolia.rdservice.model.Resp;
import com.evrolia.simsbio.database.DBAdapter;
import com.evrolia.simsbio.server.RequestServer;
import com.evrolia.simsbio.server.ServerResponseListener;
import com.evrolia.simsbio.server.WebserviceCall;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class AadhaarAttendanceCapture extends Activity implements OnClickListener, ServerResponseListener
{
	public static String attendanceResponse;
	/**
	 * Created anew each time the consent dialog is built. Stopped and shut down in onPause and by
	 * the dialog's No button.
	 */
	TextToSpeech textToSpeech;
	DBAdapter db;
	GPSTracker gpsTracker;
	/**
	 * Set only by userAuthentication just before capture starts. onActivityResult sends these
	 * values, so the server gets the fix taken when capture was launched, not a new reading taken
	 * when the result arrives.
	 */
	double lattitude;
	double longitude;
	EditText  searchID_Et;
	/**
	 * aadharNo is sent as the UID parameter and is reset to empty when a lookup finds nothing or
	 * an attempt sequence ends. userID holds the StudentID or TeacherID of the last matched row.
	 * It keys the consent lookup and update, and it is sent as the userID parameter.
	 */
	String aadharNo = "",userID;
	/**
	 * Capture attempt counter starting at 1. aadhaarAcceptence resets it, each failed reply below
	 * the third adds one, and a third failure resets it. The current value is sent as
	 * AttemptCount.
	 */
	int aadhaarAttempt = 1;
	/**
	 * Becomes 1 once a lookup finds a row for the current text. Every non-empty edit first resets
	 * it to 0, and the verify button will not proceed while it is 0.
	 */
	int flag=0;
	boolean doubleBackToExitPressedOnce = false;
	ImageView verifyIv;
	PidData pidData;
	Handler mHandler;
	Context mContext;
	/**
	 * Static and set only by isStudentOrOtherUser, to Student or Teacher. It chooses the table for
	 * the consent check and update and is sent as a request parameter. An ID that matches nothing
	 * leaves the previous value in place.
	 */
	public static String User_Type ="";
	ImageView bt_authenticate;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.aadhaar_attendance_capture);
			db = new DBAdapter(this);
			gpsTracker = new GPSTracker(this);
			// A latitude that prints as 0.0 is treated as no fix, so the settings prompt appears
			// both when location is off and when no reading has arrived yet.
			if(!gpsTracker.canGetLocation() ||  String.valueOf(gpsTracker.getLatitude()).equalsIgnoreCase("0.0"))
			{
				gpsTracker.showSettingsAlert();
			}
			  try 
			  {
				  // Attendance depends on the device clock. When network-provided time is off, the
				  // return exits onCreate before any listener is wired, so the screen does nothing
				  // until the dialog's button sends the user to date settings and finishes this
				  // activity.
				  if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0) != 1) 
				  {
					  AlertDialogs(AadhaarAttendanceCapture.this,"Please Enable Automatic Date and Time");
					  return;
				  } 
			  } 
			  catch (Exception e1)
			  {
				  e1.printStackTrace();
			  }
			mHandler = new Handler();
			mContext = this;
			
			// Saved preferences override HomeData's static URLs and user ID. Each getString falls
			// back to the current static value when its key is absent, except UserID, which falls
			// back to empty. onResume repeats these reads.
			SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
			HomeData.url = pref.getString("DownloadInfoURL",HomeData.url);
			HomeData.aadhaarUrl = pref.getString("AadharURL", HomeData.aadhaarUrl);

			HomeData.studentUrl = pref.getString("StuDownloadInfoURL",HomeData.studentUrl);
			HomeData.studentAadhaarUrl = pref.getString("StuAadharURL", HomeData.studentAadhaarUrl);
			HomeData.UserID = pref.getString("UserID", "");
			// All three panels start hidden. Lookup, capture and result handling each show the
			// panels they need.
			findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.GONE);
			findViewById(R.id.Attendance_SearchLL).setVisibility(View.GONE);
			findViewById(R.id.Attendance_ResultLL).setVisibility(View.GONE);
			searchID_Et = (EditText)findViewById(R.id.aadhaar_EnterID_Et);
			verifyIv = (ImageView)findViewById(R.id.verify_button);
			// Proceeds only when location is available with a nonzero fix, the ID box is not empty
			// and flag shows a match. When a check fails, its reason is written into the search
			// status text, or the GPS toast or settings prompt is shown instead.
			verifyIv.setOnClickListener(new OnClickListener ()
			{
				@Override
				public void onClick(View v) 
				{
					try
					{
						if (gpsTracker.canGetLocation()) 
						{
							// These locals shadow the fields of the same names. They are used only
							// for the readiness check here; the fields are filled later by
							// userAuthentication.
							double lattitude = gpsTracker.getLatitude();
							double longitude = gpsTracker.getLongitude();
							if(!String.valueOf(lattitude).equalsIgnoreCase("0.0") && !String.valueOf(longitude).equalsIgnoreCase("0.0"))
							{
								if(searchID_Et.getText().toString().equalsIgnoreCase("")) 
								{
									findViewById(R.id.Attendance_SearchLL).setVisibility(View.VISIBLE);
									findViewById(R.id.Attendance_ResultLL).setVisibility(View.GONE);
									findViewById(R.id.attendance_bottomLL).setVisibility(View.VISIBLE);
									((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).setText("Please Enter ID");
								}
								else if(flag==0)
								{
									findViewById(R.id.Attendance_SearchLL).setVisibility(View.VISIBLE);
									findViewById(R.id.Attendance_ResultLL).setVisibility(View.GONE);
									findViewById(R.id.attendance_bottomLL).setVisibility(View.VISIBLE);
									((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).setText("Check in Reports and Please Enter Correct ID");
								}
								else
								{
									((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).setText("Result For : "+searchID_Et.getText().toString());
									// Starts at "0", so if User_Type is neither Student nor
									// Teacher the value is not Y and the consent dialog is shown.
									String rcount = "0";
									db.open();
									// Students are checked by userID, the StudentID taken from the
									// matched row. Teachers are checked by the typed text, which
									// for a teacher match already equals TeacherID.
									if(User_Type.equalsIgnoreCase("Student"))
									{
										 rcount = db.getSingleValue("select IsAadhar_Accepted from STUDENT_MASTER_DETAILS where StudentID = '"+userID+"'");
									}
									else if(User_Type.equalsIgnoreCase("Teacher"))
									{
										 rcount = db.getSingleValue("select IsAadhar_Accepted from TEACHER_MASTER_DETAILS where TeacherID = '"+searchID_Et.getText().toString().replace("'", "''")+"'");
									}
									db.close();
									// Any value other than Y, including an empty result, means
									// consent was never stored, so the dialog is shown before
									// capture. With Y, capture starts at once.
									if(!rcount.equalsIgnoreCase("Y"))
									{
										final Dialog dialog = new Dialog(AadhaarAttendanceCapture.this);
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										// The window background is made transparent so the custom
										// layout's own shape is what the user sees.
										dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
										dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
										dialog.setContentView(R.layout.alertdialog2);
										// Not cancelable, so the dialog closes only through Yes or
										// No.
										dialog.setCancelable(false);
										final TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
										TextView titleTv = (TextView) dialog.findViewById(R.id.alert_titleTv);
										msgTv.setText(HomeData.consent);
										titleTv.setText("Information!!");
										Button 	yes = (Button) dialog.findViewById(R.id.yes_button);
										Button 	no = (Button) dialog.findViewById(R.id.no_button);
										try 
										{
											// The language and audio widgets are wired inside
											// their own try block. An exception here is only
											// logged, and the Yes and No listeners below are still
											// attached.
											RadioGroup radioGroup = (RadioGroup)dialog.findViewById(R.id.radio_group);
											final ImageView audio = (ImageView)dialog.findViewById(R.id.audio);
											final ImageView audio_off = (ImageView)dialog.findViewById(R.id.audio_off);
											
											// The language is set in the asynchronous init
											// callback, and only when init did not report ERROR.
											textToSpeech=new TextToSpeech(AadhaarAttendanceCapture.this, new TextToSpeech.OnInitListener() 
											{
												@Override
												public void onInit(int status) 
												{
													if(status != TextToSpeech.ERROR)
													{
														textToSpeech.setLanguage(Locale.ENGLISH);
													}				
												}
											});
								        	// The play and stop toggles swap visibility, so only
								        	// one of them is shown at a time while the English
								        	// text is read aloud.
								        	audio.setOnClickListener(new OnClickListener()
								        	{
												@Override
												public void onClick(View v) 
												{
													textToSpeech.speak(HomeData.consent, TextToSpeech.QUEUE_FLUSH, null);
													audio_off.setVisibility(View.VISIBLE);
													audio.setVisibility(View.GONE);
												}
											});
								        	// Stopping speech only halts playback. The engine
								        	// stays alive for another press of play.
								        	audio_off.setOnClickListener(new OnClickListener() 
								        	{
												@Override
												public void onClick(View v) 
												{
													audio_off.setVisibility(View.GONE);
													audio.setVisibility(View.VISIBLE);
													if(textToSpeech !=null)
													{
														textToSpeech.stop();
													}
												}
											});
								        	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
								        	{
								        		
												@Override
												public void onCheckedChanged(RadioGroup group, int checkedId) 
												{
													// The Telugu text has no speech here, so selecting
													// it stops any playback and hides both toggles.
													// Selecting English again restores the text and
													// shows the play toggle.
													switch (checkedId) 
													{
													case R.id.english:
									        			msgTv.setText(HomeData.consent);
									        			audio.setVisibility(View.VISIBLE);
														break;
													case R.id.telugu:
														msgTv.setText(HomeData.consentTelugu);
														audio_off.setVisibility(View.GONE);
														audio.setVisibility(View.GONE);
														if(textToSpeech !=null)
														{
															textToSpeech.stop();
														}
														break;

													default:
														break;
													}
												}
											});
														
										} catch (Exception e) 
										{
											e.printStackTrace();
										}
									
										yes.setOnClickListener(new OnClickListener ()
										{

											@Override
											public void onClick(View v) 
											{
												// Capture is started first, then consent is stored
												// as Y. Later verifies for the same person therefore
												// skip this dialog.
												aadhaarAcceptence();
												ContentValues contentValues = new ContentValues();
												contentValues.put("IsAadhar_Accepted", "Y");
												db.open();
												if(User_Type.equalsIgnoreCase("Student"))
												{
													 db.updateTableData("STUDENT_MASTER_DETAILS", contentValues, "StudentID='"+userID+"'");
												}
												else if(User_Type.equalsIgnoreCase("Teacher"))
												{
													db.updateTableData("TEACHER_MASTER_DETAILS", contentValues, "TeacherID='"+searchID_Et.getText().toString().replace("'", "''")+"'");
												}
												db.close();
												dialog.dismiss();
											}
										});
										no.setOnClickListener(new OnClickListener ()
										{

											@Override
											public void onClick(View v) 
											{
												// Declining only closes the dialog and releases the
												// speech engine. Nothing is stored and no capture
												// starts.
												dialog.dismiss();
												if(textToSpeech !=null)
												{
													textToSpeech.stop();
													textToSpeech.shutdown();
												}
											}
										});
										// The guard keeps show from being called on a dialog that
										// is already on screen.
										if(!dialog.isShowing())
										dialog.show();
									}
									else
									{
										aadhaarAcceptence();
									}
								}
							}
							else
							{
								// The title Alert also makes AlertDialogs open the location
								// settings prompt, and AlertDialogs clears the typed ID.
								AlertDialogs("Alert","Gps is not Ready, please Flip/Move the Device and try again!!");
							}
						} 
						else 
						{
							// Location is unavailable, so the user is sent toward location
							// settings. If the prompt itself fails, the user is asked to log in
							// again.
							try
							{
								gpsTracker.showSettingsAlert();
							}
							catch(Exception e)
							{
								e.printStackTrace();
								AlertDialogs("Information","Please Re-Login and and try again!!");
							}
						}
					}
					catch(SQLException e)
					{
						e.printStackTrace();
					}
					catch (Resources.NotFoundException e)
					{
						e.printStackTrace();
					}
				}
			});
			
			// Every edit reruns the lookup, including edits made by keypad buttons and by setText
			// calls elsewhere. flag is cleared first so that a match for earlier text cannot let
			// verify proceed on new text.
			searchID_Et.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
					if(!searchID_Et.getText().toString().equalsIgnoreCase(""))
					{
						flag =0;
						String ID = s.toString();
						// 0 means student, 1 means teacher, and 5 means no match or a query error.
						int type = isStudentOrOtherUser();
						if(type ==  0)
						{
							getStudentDetails(ID);
						}
						else if(type == 1)
						{
							getTeacherDetails(ID);
						}
						else
						{
							// No table holds this ID. The info panel is hidden and the status text
							// says the ID is not tagged.
							findViewById(R.id.Attendance_SearchLL).setVisibility(View.VISIBLE);
							findViewById(R.id.Attendance_ResultLL).setVisibility(View.GONE);
							findViewById(R.id.attendance_bottomLL).setVisibility(View.VISIBLE);
							findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.GONE);
							aadharNo="";
							((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).setText("This ID not tagged with any User");
						}
					}
					else
					{
						// Empty text hides only the info panel and leaves flag unchanged. The
						// verify button checks for empty text before it checks flag.
						findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.GONE);
					}
						
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			findViewById(R.id.back_btn_Iv).setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					// Returns to the parent activity declared for this screen and ends this one.
					NavUtils.navigateUpFromSameTask(AadhaarAttendanceCapture.this);
				}
			});
			// When HomeData.isSamsung is set and the iris permission is missing, Activation is
			// started with code 999. onActivityResult closes this screen if the permission is
			// still missing on return.
			if(HomeData.isSamsung && !hasPermission())
			{
				startActivityForResult(new Intent(this, Activation.class), 999);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Restarts this screen by launching a new instance of the activity and finishing the current
	 * one.
	 */
	private void refresh()
	{
		Intent intent = new Intent(AadhaarAttendanceCapture.this, AadhaarAttendanceCapture.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		// Returning from Activation. The permission is checked again whatever the result code, and
		// the screen closes if it is still missing.
		if(requestCode == 999)
		{
			if(!hasPermission())
				finish();
		}
		else if (requestCode == 2) 
		{
			if (resultCode == RESULT_OK) 
			{
				// PID_DATA carries XML that Simple XML deserializes into PidData. A null extra is
				// ignored, which leaves the screen as it was, including the iris panel.
				String result = intent.getStringExtra("PID_DATA");
				if (result != null) 
				{
					try 
					{
						Serializer serializer = new Persister();
						pidData = serializer.read(PidData.class, result);
						Resp deviceResp = pidData._Resp;
						// Device errCode "0" means a capture was produced. Any other code shows
						// the device's errInfo in the status text and returns to the search and
						// info view without contacting the server.
						if (deviceResp.errCode.equalsIgnoreCase("0")) 
						{
							findViewById(R.id.one_iris_ll).setVisibility(View.GONE);
							// The check uses the fields taken in userAuthentication, so a fix that
							// has gone to 0.0 since launch is not noticed here.
							if(!String.valueOf(lattitude).equalsIgnoreCase("0.0") && !String.valueOf(longitude).equalsIgnoreCase("0.0"))
							{
								// The parsed PID is placed in static HomeData. It is not added as
								// a request parameter here.
								HomeData.pidData = pidData;
								RequestServer request = new RequestServer(AadhaarAttendanceCapture.this);
								// The method name follows the same HomeData.isSamsung flag that
								// chose iris or fingerprint capture: aadharIRIS for iris PIDs and
								// aadharAUA otherwise.
								if(HomeData.isSamsung)
									request.addParam("methodName", "aadharIRIS");
								else
									request.addParam("methodName", "aadharAUA");
								request.addParam("userID",userID);
								request.addParam("UID",aadharNo);
								request.addParam("schoolsID",HomeData.UserID);
								request.addParam("User_Type",User_Type);
								// The attempt number is sent as text, for example "2" on the first
								// retry after a failure.
								request.addParam("AttemptCount",""+aadhaarAttempt);
								request.addParam("lattitude",""+lattitude);
								request.addParam("longitude",""+longitude);
								// The reply comes back through Success, Fail or NetworkNotAvail on
								// this activity as the ServerResponseListener.
								request.ProccessRequest(AadhaarAttendanceCapture.this, "requestAUAServer");
							}
							else
							{
								AlertDialogs("Information","Gps is not Ready, please Flip/Move the Device and try again!!");
							}
						} 
						else 
						{
							findViewById(R.id.Attendance_SearchLL).setVisibility(View.VISIBLE);
							findViewById(R.id.Attendance_ResultLL).setVisibility(View.GONE);
							findViewById(R.id.one_iris_ll).setVisibility(View.GONE);
							findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).setText(deviceResp.errInfo);
							findViewById(R.id.attendance_bottomLL).setVisibility(View.VISIBLE);
						}
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			} 
			else 
			{
				// A cancelled or failed capture only hides the iris panel. The attempt counter is
				// unchanged, and no retry starts.
				findViewById(R.id.one_iris_ll).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Returns whether this app's package holds the iris recognition license permission. Any
	 * exception is treated as not granted.
	 */
	private boolean hasPermission()
	{
		try
		{
			
			String BIOMETRIC_LICENSE_PERMISSION = "com.sec.enterprise.biometric.permission.IRIS_RECOGNITION";
			PackageManager packageManager = getApplicationContext().getPackageManager();
			return (packageManager.checkPermission(BIOMETRIC_LICENSE_PERMISSION, getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED);
		}
		catch (Exception e)
		{
			
		}
		return false;
	}
	
	/**
	 * Looks up a student by roll ID. On a match it sets flag to 1, stores StudentID in userID and
	 * fills the name, ID, class and section views. Without a match the info panel stays hidden and
	 * flag keeps the value the caller set.
	 */
	private void getStudentDetails(String id)
	{
		try
		{
			// The panel is hidden before the query so that a failed lookup never leaves the
			// previous person on screen.
			findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.GONE);
			if(!searchID_Et.getText().toString().equalsIgnoreCase(""))
			{
				((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).setText("Result For : "+id);
				findViewById(R.id.Attendance_ResultLL).setVisibility(View.GONE);
				findViewById(R.id.Attendance_SearchLL).setVisibility(View.GONE);
			}
			db.open();
			// Single quotes are doubled to keep the typed ID inside the SQL string literal. For
			// example, A'1 becomes 'A''1'.
			Cursor cursor = db.getTableDataCursor("select * from STUDENT_MASTER_DETAILS where Roll_ID = '"+id.replace("'", "''")+"'");
			if(cursor.getCount()>0)
			{
				flag =1;
				findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.VISIBLE);
				findViewById(R.id.Attendance_SearchLL).setVisibility(View.VISIBLE);
				findViewById(R.id.Attendance_ResultLL).setVisibility(View.GONE);
				// If several rows share the roll ID, each pass overwrites the views and userID, so
				// the last row's values remain.
				if (cursor.moveToFirst())
				{
					do 
					{
						String st_name = cursor.getString(cursor.getColumnIndex("STUDENTNAME"));
						userID = cursor.getString(cursor.getColumnIndex("StudentID"));
						String class_id = cursor.getString(cursor.getColumnIndex("ClassId"));
						String section = cursor.getString(cursor.getColumnIndex("Section"));
						((TextView)findViewById(R.id.info_name_setTv)).setText(st_name);
						((TextView)findViewById(R.id.info_IdSetTv)).setText(userID);
						findViewById(R.id.info_Class_Setll).setVisibility(View.VISIBLE);
						findViewById(R.id.info_section_SetTll).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.info_Class_SetTv)).setText(class_id);
						((TextView)findViewById(R.id.info_section_SetTv)).setText(section);
					} 
					while (cursor.moveToNext());
				}
			}
			cursor.close();
			db.close();
		}	
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}
	/**
	 * Same flow as getStudentDetails, but keyed by TeacherID. Class and section rows are hidden
	 * because this table supplies neither.
	 */
	protected void getTeacherDetails(String id)
	{
		try
		{
			findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.GONE);
			if(!searchID_Et.getText().toString().equalsIgnoreCase(""))
			{
				((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).setText("Result For : "+id);
				findViewById(R.id.Attendance_ResultLL).setVisibility(View.GONE);
				findViewById(R.id.Attendance_SearchLL).setVisibility(View.GONE);
			}
			db.open();
			Cursor cursor = db.getTableDataCursor("select * from TEACHER_MASTER_DETAILS where TeacherID = '"+id.replace("'", "''")+"'");
			if(cursor.getCount()>0)
			{
				flag =1;
				findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.VISIBLE);
				findViewById(R.id.Attendance_SearchLL).setVisibility(View.VISIBLE);
				findViewById(R.id.Attendance_ResultLL).setVisibility(View.GONE);
				if (cursor.moveToFirst())
				{
					do 
					{
						
						// userID is read back from the row, so it equals the typed ID as stored in
						// the table.
						userID = cursor.getString(cursor.getColumnIndex("TeacherID"));
						String tea_name = cursor.getString(cursor.getColumnIndex("TeacherName"));
						((TextView)findViewById(R.id.info_name_setTv)).setText(tea_name);
						((TextView)findViewById(R.id.info_IdSetTv)).setText(userID);
						findViewById(R.id.info_Class_Setll).setVisibility(View.GONE);
						findViewById(R.id.info_section_SetTll).setVisibility(View.GONE);
					} 
					while (cursor.moveToNext());
				}
			}
			cursor.close();
			db.close();
		}	
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}
	
	/**
	 * Counts rows in the student table by roll ID first and in the teacher table by TeacherID only
	 * when there is none, so an ID present in both is treated as a student. Returns 0 for a
	 * student, 1 for a teacher, and 5 when neither matches or a query throws. User_Type changes
	 * only on a match.
	 */
	private int isStudentOrOtherUser() 
	{
		try
		{
			db.open();
			int rcount = db.getRowCount("select count(StudentID) from STUDENT_MASTER_DETAILS where Roll_ID = '"+searchID_Et.getText().toString().replace("'", "''")+"'");
			db.close();
			if(rcount>0)
			{
				User_Type = "Student";
				return 0;
			}
			else
			{
				db.open();
				int rcount1 = db.getRowCount("select count(TeacherID) from TEACHER_MASTER_DETAILS where TeacherID = '"+searchID_Et.getText().toString().replace("'", "''")+"'");
				db.close();
				if(rcount1>0)
				{
					User_Type = "Teacher";
					return 1;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return 5;
	}
	
	/**
	 * Switches to the result panel and resets the attempt counter to 1, so each consented verify
	 * starts a new three-try sequence, and then launches capture.
	 */
	private void aadhaarAcceptence()
	{
		
		try 
		{
				
			findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.GONE);
			findViewById(R.id.Attendance_ResultLL).setVisibility(View.VISIBLE);
			findViewById(R.id.attendance_bottomLL).setVisibility(View.GONE);
			aadhaarAttempt=1;
			userAuthentication();
			}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Picks a time window from preferences: the student start time for NonTeaching users, student
	 * start and end for students, and teacher start and end otherwise. Times are stored as hhmma
	 * text, for example 0930AM. Parsing that text and adding one day gives 09:30 on a fixed
	 * reference date. The current time is formatted and reparsed the same way, so only times of
	 * day are compared. An empty or malformed stored time raises ParseException, which is logged,
	 * and no capture starts.
	 */
	private void checkTime() 
	{
		try 
		{
			SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
			String TeachingType =pref.getString("TeachingType", "");
			if(TeachingType.equalsIgnoreCase("NonTeaching"))
			{
				String strTime = pref.getString("StudentStratTime", "");
				Date time1 = new SimpleDateFormat("hhmma").parse(strTime);
				Calendar nonTeaStrTime = Calendar.getInstance();
				nonTeaStrTime.setTime(time1);
				nonTeaStrTime.add(Calendar.DATE, 1);
				
				Calendar currentTime = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("hhmma");
				String createdDate = sdf.format(currentTime.getTime());
				Date time3 = new SimpleDateFormat("hhmma").parse(createdDate);
				currentTime.setTime(time3);
				currentTime.add(Calendar.DATE, 1);
				
				Date deviceTime = currentTime.getTime();
				
				if (deviceTime.before(currentTime.getTime())) 
				{
					// The substrings split stored text such as 0930AM into 09, 30 and AM for the
					// message.
					Dialogs.AlertDialogs(AadhaarAttendanceCapture.this, "Teacher Attendance Not Allowed Before "+strTime.substring(0, 2) +" : "+strTime.substring(2, 4) +" "+strTime.substring(4, 6));
				} 
				else
				{
					aadhaarAcceptence();
				} 
			}
			else if(User_Type.equalsIgnoreCase("Student"))
			{
				String strTime = pref.getString("StudentStratTime", "");
				Date time1 = new SimpleDateFormat("hhmma").parse(strTime);
				Calendar stuStartTime = Calendar.getInstance();
				stuStartTime.setTime(time1);
				stuStartTime.add(Calendar.DATE, 1);
				
				String endTime = pref.getString("StydentEndTime", "");
				Date time2 = new SimpleDateFormat("hhmma").parse(endTime);
				Calendar stuEndTime = Calendar.getInstance();
				stuEndTime.setTime(time2);
				stuEndTime.add(Calendar.DATE, 1);
				
				Calendar currentTime = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("hhmma");
				String createdDate = sdf.format(currentTime.getTime());
				Date time3 = new SimpleDateFormat("hhmma").parse(createdDate);
				currentTime.setTime(time3);
				currentTime.add(Calendar.DATE, 1);
				
				Date deviceTime = currentTime.getTime();
				// Both bounds are exclusive. With a window from 0900AM to 0400PM, 0900AM itself is
				// rejected and 1015AM is accepted.
				if (deviceTime.after(stuStartTime.getTime()) && deviceTime.before(stuEndTime.getTime()))
				{
					aadhaarAcceptence();
				} 
				else
				{
					Dialogs.AlertDialogs(AadhaarAttendanceCapture.this, "Students Attendance  Allowed  Between \n\n "+strTime.substring(0, 2) +" : "+strTime.substring(2, 4) +" "+strTime.substring(4, 6) +"  to "+endTime.substring(0, 2) +" : "+endTime.substring(2, 4) +" "+endTime.substring(4, 6) +" Only");
				} 
			}
			else
			{
				String strTime = pref.getString("TeacherStartTime", "");
				Date time1 = new SimpleDateFormat("hhmma").parse(strTime);
				Calendar teaStartTime = Calendar.getInstance();
				teaStartTime.setTime(time1);
				teaStartTime.add(Calendar.DATE, 1);
				
				String endTime = pref.getString("TeacherEndTime", "");
				Date time2 = new SimpleDateFormat("hhmma").parse(endTime);
				Calendar teaEndTime = Calendar.getInstance();
				teaEndTime.setTime(time2);
				teaEndTime.add(Calendar.DATE, 1);
				
				Calendar currentTime = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("hhmma");
				String createdDate = sdf.format(currentTime.getTime());
				Date time3 = new SimpleDateFormat("hhmma").parse(createdDate);
				currentTime.setTime(time3);
				currentTime.add(Calendar.DATE, 1);
				
				Date deviceTime = currentTime.getTime();
				
				// The same exclusive comparison is used with the teacher bounds read from
				// TeacherStartTime and TeacherEndTime.
				if (deviceTime.after(teaStartTime.getTime()) && deviceTime.before(teaEndTime.getTime())) 
				{
					aadhaarAcceptence();
				} 
				else
				{
					Dialogs.AlertDialogs(AadhaarAttendanceCapture.this, "Teacher Attendance Allowed Between \n\n "+strTime.substring(0, 2) +" : "+strTime.substring(2, 4) +" "+strTime.substring(4, 6) +"  to  "+endTime.substring(0, 2) +" : "+endTime.substring(2, 4) +" "+endTime.substring(4, 6) +" Only");
				} 
			}
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
	}


	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onPause() 
	{
		// Speech is stopped and released whenever the screen leaves the foreground. A new engine
		// is created only when the consent dialog is next built.
		if(textToSpeech !=null)
		{
			textToSpeech.stop();
			textToSpeech.shutdown();
		}
		super.onPause();
	}
	@SuppressLint("NewApi")
	@Override
	public void onResume()
	{
		// Reloads the same preference-backed HomeData values as onCreate, so changes saved
		// elsewhere are seen when the user returns.
		SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		HomeData.url = pref.getString("DownloadInfoURL",HomeData.url);
		HomeData.aadhaarUrl = pref.getString("AadharURL", HomeData.aadhaarUrl);

		HomeData.studentUrl = pref.getString("StuDownloadInfoURL",HomeData.studentUrl);
		HomeData.studentAadhaarUrl = pref.getString("StuAadharURL", HomeData.studentAadhaarUrl);
		HomeData.UserID = pref.getString("UserID", "");
		super.onResume();
		try 
		{
			// Unlike onCreate, this check does not return early. The dialog appears on each resume
			// while automatic time is off.
			if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0) != 1)
			{
				AlertDialogs(AadhaarAttendanceCapture.this,"Please Enable Automatic Date and Time");
			} 
		} 
		catch (Exception e1) 
		{
			e1.printStackTrace();
		} 
	}

	@Override
	public void onDestroy() 
	{
		
		super.onDestroy();
	}

	/**
	 * Resets the screen to the search view and shows a centered long toast with a custom layout.
	 * Clearing the ID fires the text watcher with empty text, which hides the info panel. The
	 * title Alert also opens the location settings prompt.
	 */
	public void AlertDialogs(String title,String msg)
	{
		try 
		{

			findViewById(R.id.Attendance_SearchLL).setVisibility(View.VISIBLE);
			findViewById(R.id.Attendance_ResultLL).setVisibility(View.GONE);
			searchID_Et.setText("");
			if(title.equalsIgnoreCase("Alert"))
			{
				gpsTracker.showSettingsAlert();
			}
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.toast_layout,(ViewGroup) findViewById(R.id.toast_layout_root));
			TextView text = (TextView) layout.findViewById(R.id.title); 
			text.setText(title);
			TextView text1 = (TextView) layout.findViewById(R.id.text); 
			text1.setText(msg);
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	/**
	 * Shows a non-cancelable dialog with a single OK button. When the message equals Server Busy,
	 * ignoring case, OK retries getDashBoardInfo. For any other message, OK opens date settings
	 * and finishes this screen. Both calls in this class pass the automatic time message.
	 */
	public void AlertDialogs(Context context,String msg)
	{
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.alertdialog1);
		dialog.setCancelable(false);
		// The zoom animation is played once on the OK button when the dialog is built.
		final Animation shake = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
		TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
		TextView titleTv = (TextView) dialog.findViewById(R.id.alert_titleTv);
		msgTv.setText(msg);
		titleTv.setText("Information!!");
		Button 	yes = (Button) dialog.findViewById(R.id.ok_button);
		yes.startAnimation(shake);
		yes.setOnClickListener(new OnClickListener ()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				if(msg.equalsIgnoreCase("Server Busy"))
				{
					RequestServer request = new RequestServer(AadhaarAttendanceCapture.this);
					request.ProccessRequest(AadhaarAttendanceCapture.this, "getDashBoardInfo");
				}
				else
				{

					startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
					finish();
				}
			}
		});
		if(!dialog.isShowing())
		dialog.show();
	}
	
	/**
	 * Takes a new GPS reading into the fields that onActivityResult later sends, and starts
	 * capture only with a nonzero fix. With HomeData.isSamsung it builds IIR options and targets
	 * the iris capture action. Otherwise it builds FMR options and uses the fingerprint action. A
	 * null option string launches nothing.
	 */
	protected void userAuthentication() 
	{
		try
		{
			if (gpsTracker.canGetLocation())
			{
				lattitude = gpsTracker.getLatitude();
				longitude = gpsTracker.getLongitude();
				 Log.e("LogLat", String.valueOf(lattitude)+" "+String.valueOf(longitude));
				if(!String.valueOf(lattitude).equalsIgnoreCase("0.0") && !String.valueOf(longitude).equalsIgnoreCase("0.0"))
				{
					findViewById(R.id.Attendance_ResultLL).setVisibility(View.VISIBLE);
					findViewById(R.id.attendance_ResultIV).setVisibility(View.GONE);
					findViewById(R.id.Attendance_resultImgTV).setVisibility(View.GONE);
					PackageManager packageManager = getPackageManager();
					Intent intent = new Intent();
					if(HomeData.isSamsung) 
					{
						String pidOption = HomeData.getPIDOptions("IIR");
						if (pidOption != null) 
						{
							intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
							// The first activity answering the iris action is targeted explicitly.
							// With no such activity, get(0) throws, the outer catch logs it, and
							// no capture starts.
							List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
						    String pkgName = activities.get(0).activityInfo.packageName;
						    String activity = activities.get(0).activityInfo.name;
						    intent.setClassName(pkgName,activity);
							intent.putExtra("PID_OPTIONS", pidOption);
							// The iris panel is shown only while iris capture runs.
							// onActivityResult and the result handling hide it again.
							findViewById(R.id.one_iris_ll).setVisibility(View.VISIBLE);
							startActivityForResult(intent, 2);
						}
					}
					else
					{
						String pidOption = HomeData.getPIDOptions("FMR");
						if (pidOption != null) 
						{
							// The fingerprint intent names no component, so the system resolves
							// whichever capture app answers the action.
							intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
							intent.putExtra("PID_OPTIONS", pidOption);
							startActivityForResult(intent, 2);
						}
					}
				}
				else
				{
					AlertDialogs("Alert","Gps is not Ready, please Flip/Move the Device and try again!!");
				}
			} 
			else
			{
				// Without location access, the view returns to the search and info panels with no
				// prompt.
				findViewById(R.id.attendance_bottomLL).setVisibility(View.VISIBLE);
				findViewById(R.id.Attendance_SearchLL).setVisibility(View.VISIBLE);
				findViewById(R.id.Attendance_ResultLL).setVisibility(View.GONE);
				findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.VISIBLE);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the server reply as comma-separated fields: field 0 is the auth type and field 2 is
	 * the message, and field 1 is not read. Four messages count as success. A failed attempt below
	 * the third shows a red toast, increments the counter and relaunches capture at once. For
	 * example, failures at attempts 1 and 2 relaunch, and a failure at attempt 3 resets the
	 * counter and shows the final result, so at most three captures run.
	 */
	protected void ValidateAadharResponse(String response)
	{
		try
		{
			if(response.contains(","))
			{
				// A reply that has a comma but fewer than three fields makes data[2] throw. The
				// final catch logs it, and the screen stays as it was.
				String[] data = response.split(",");
				String resType = data[0];
				if(resType.equalsIgnoreCase("IRIS_AUTH"))
				{
					// Already captured and teacher in or out messages are shown with the success
					// image, just like Success.
					if(data[2].equalsIgnoreCase("Success") || data[2].equalsIgnoreCase("Attendance Already Captured") || data[2].equalsIgnoreCase("In Time of Teacher is Captured") || data[2].equalsIgnoreCase("Out Time of Teacher is Captured"))
					{
						findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.GONE);
						findViewById(R.id.Attendance_ResultLL).setVisibility(View.VISIBLE);
						findViewById(R.id.attendance_bottomLL).setVisibility(View.VISIBLE);
						findViewById(R.id.one_iris_ll).setVisibility(View.GONE);
						// Clearing the ID fires the watcher, which only hides the info panel when
						// the text is empty. The status text is updated after that.
						searchID_Et.setText("");
						aadharNo="";
						findViewById(R.id.attendance_ResultIV).setVisibility(View.VISIBLE);
						findViewById(R.id.Attendance_resultImgTV).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).setText(((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).getText().toString().split(",")[0]+" , "+data[2]);
						((ImageView)findViewById(R.id.attendance_ResultIV)).setImageDrawable(getResources().getDrawable(R.drawable.success));
						((TextView)findViewById(R.id.Attendance_resultImgTV)).setText(data[2]);
					}
					else
					{
						findViewById(R.id.attendance_ResultIV).setVisibility(View.VISIBLE);
						findViewById(R.id.Attendance_resultImgTV).setVisibility(View.VISIBLE);
						searchID_Et.setText("");
						((ImageView)findViewById(R.id.attendance_ResultIV)).setImageDrawable(getResources().getDrawable(R.drawable.fail));
						// The third failed attempt ends the sequence: the counter goes back to 1
						// and the bottom panel returns for a new ID.
						if(aadhaarAttempt >=3)
						{
							aadhaarAttempt = 1;
							aadharNo="";
							findViewById(R.id.one_iris_ll).setVisibility(View.GONE);
							try 
							{
								((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).setText(((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).getText().toString().split(",")[0]+" , "+data[2]);
							} catch (Exception e) {}
							((TextView)findViewById(R.id.Attendance_resultImgTV)).setText(data[2]);
							findViewById(R.id.attendance_bottomLL).setVisibility(View.VISIBLE);
							
						}
						else
						{
							try 
							{
								((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).setText(((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).getText().toString().split(",")[0]+" , "+data[2]);
							} catch (Exception e) {}
							Toast toast = Toast.makeText(this, data[2], 2000);
							View view = toast.getView();
							// Assumes the default toast view is a ViewGroup whose first child is
							// the message text. A mismatch throws and is caught by the outer
							// catch, so no retry happens.
							TextView msgTv = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
							msgTv.setTextSize(25);
							toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 250);
							view.setBackgroundResource(R.color.red);
							toast.show();
							aadhaarAttempt += 1;
							// The relaunch goes back through the GPS check, so a lost fix stops
							// the retry chain with the GPS toast.
							userAuthentication();
						}
					}
				}
				else if(resType.equalsIgnoreCase("FINGER_AUTH"))
				{
					if(data[2].equalsIgnoreCase("Success") || data[2].equalsIgnoreCase("Attendance Already Captured") || data[2].equalsIgnoreCase("In Time of Teacher is Captured") || data[2].equalsIgnoreCase("Out Time of Teacher is Captured"))
					{
						findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.GONE);
						findViewById(R.id.Attendance_ResultLL).setVisibility(View.VISIBLE);
						findViewById(R.id.attendance_bottomLL).setVisibility(View.VISIBLE);
						searchID_Et.setText("");
						aadharNo="";
						findViewById(R.id.attendance_ResultIV).setVisibility(View.VISIBLE);
						findViewById(R.id.Attendance_resultImgTV).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).setText(((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).getText().toString().split(",")[0]+" , "+data[2]);
						((ImageView)findViewById(R.id.attendance_ResultIV)).setImageDrawable(getResources().getDrawable(R.drawable.success));
						((TextView)findViewById(R.id.Attendance_resultImgTV)).setText(data[2]);
					}
					else
					{
						findViewById(R.id.attendance_ResultIV).setVisibility(View.VISIBLE);
						findViewById(R.id.Attendance_resultImgTV).setVisibility(View.VISIBLE);
						searchID_Et.setText("");
						((ImageView)findViewById(R.id.attendance_ResultIV)).setImageDrawable(getResources().getDrawable(R.drawable.fail));
						if(aadhaarAttempt >=3)
						{
							aadhaarAttempt = 1;
							aadharNo="";
							((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).setText(((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).getText().toString().split(",")[0]+" , "+data[2]);
							findViewById(R.id.attendance_bottomLL).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.Attendance_resultImgTV)).setText(data[2]);
						}
						else
						{
							Toast toast = Toast.makeText(this, data[2], 2000);
							View view = toast.getView();
							TextView msgTv = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
							msgTv.setTextSize(25);
							toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 250);
							view.setBackgroundResource(R.color.red);
							toast.show();
							try 
							{
								((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).setText(((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).getText().toString().split(",")[0]+" , "+data[2]);
							} catch (Exception e) {}
							aadhaarAttempt += 1;
							userAuthentication();
						}
					}
				}
				else
				{
					// An unknown reply type is shown as a failure with no retry, and the counter
					// is reset.
					aadhaarAttempt = 1;
					findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.GONE);
					findViewById(R.id.Attendance_ResultLL).setVisibility(View.VISIBLE);
					findViewById(R.id.attendance_bottomLL).setVisibility(View.VISIBLE);
					searchID_Et.setText("");
					aadharNo="";
					findViewById(R.id.attendance_ResultIV).setVisibility(View.VISIBLE);
					findViewById(R.id.Attendance_resultImgTV).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).setText(((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).getText().toString().split(",")[0]+" , "+data[2]);
					((ImageView)findViewById(R.id.attendance_ResultIV)).setImageDrawable(getResources().getDrawable(R.drawable.fail));
					((TextView)findViewById(R.id.Attendance_resultImgTV)).setText(data[2]);
				}
			}
			else
			{
				// A reply with no comma is shown whole as the failure text. Here the status text
				// is not trimmed before the reply is appended.
				aadhaarAttempt = 1;
				aadharNo="";
				findViewById(R.id.attendance_ResultIV).setVisibility(View.VISIBLE);
				findViewById(R.id.Attendance_resultImgTV).setVisibility(View.VISIBLE);
				searchID_Et.setText("");
				((ImageView)findViewById(R.id.attendance_ResultIV)).setImageDrawable(getResources().getDrawable(R.drawable.fail));
				((TextView)findViewById(R.id.Attendance_resultImgTV)).setText(response);
				findViewById(R.id.attendance_bottomLL).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).setText(((TextView)findViewById(R.id.Attendance_Searchid_SetTv)).getText().toString() +" , "+response);
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Switches on the clicked view's id. Each letter or digit button appends its character to the
	 * ID box, which fires the text watcher and starts a new lookup.
	 */
	public void CommonClickAction(View v){
		try {
			switch (v.getId()) {
				case R.id.image_A_Button:
					searchID_Et.setText(searchID_Et.getText() + "A");
					break;
				case R.id.image_B_Button:
					searchID_Et.setText(searchID_Et.getText() + "B");
					break;
				case R.id.image_C_Button:
					searchID_Et.setText(searchID_Et.getText() + "C");
					break;
				case R.id.image_D_Button:
					searchID_Et.setText(searchID_Et.getText() + "D");
					break;
				case R.id.image_EIGHT_Button:
					searchID_Et.setText(searchID_Et.getText() + "8");
					break;
				case R.id.image_E_Button:
					searchID_Et.setText(searchID_Et.getText() + "E");
					break;
				case R.id.image_FIVE_Button:
					searchID_Et.setText(searchID_Et.getText() + "5");
					break;
				case R.id.image_FOUR_Button:
					searchID_Et.setText(searchID_Et.getText() + "4");
					break;
				case R.id.image_F_Button:
					searchID_Et.setText(searchID_Et.getText() + "F");
					break;
				case R.id.image_G_Button:
					searchID_Et.setText(searchID_Et.getText() + "G");
					break;
				case R.id.image_H_Button:
					searchID_Et.setText(searchID_Et.getText() + "H");
					break;
				case R.id.image_I_Button:
					searchID_Et.setText(searchID_Et.getText() + "I");
					break;
				case R.id.image_J_Button:
					searchID_Et.setText(searchID_Et.getText() + "J");
					break;
				case R.id.image_NINE_Button:
					searchID_Et.setText(searchID_Et.getText() + "9");
					break;
				case R.id.image_ONE_Button:
					searchID_Et.setText(searchID_Et.getText() + "1");
					break;
				case R.id.image_SEVEN_Button:
					searchID_Et.setText(searchID_Et.getText() + "7");
					break;
				case R.id.image_SIX_Button:
					searchID_Et.setText(searchID_Et.getText() + "6");
					break;
				case R.id.image_THERE_Button:
					searchID_Et.setText(searchID_Et.getText() + "3");
					break;
				case R.id.image_TWO_Button:
					searchID_Et.setText(searchID_Et.getText() + "2");
					break;
				case R.id.image_ZERO_Button:
					searchID_Et.setText(searchID_Et.getText() + "0");
					break;

				// Deleting through the Editable also notifies the text watcher. The block below
				// then runs the same lookup and panel updates for the shortened text, or hides the
				// info panel when the text is now empty.
				case R.id.bkcl_button: {
					int length = searchID_Et.getText().length();
					if (length > 0)
						searchID_Et.getText().delete(length - 1, length);
					if (!searchID_Et.getText().toString().equalsIgnoreCase("")) {
						flag = 0;
						String ID = searchID_Et.getText().toString();
						int type = isStudentOrOtherUser();
						if (type == 0) {
							getStudentDetails(ID);
						} else if (type == 1) {
							getTeacherDetails(ID);
						} else {
							findViewById(R.id.Attendance_SearchLL).setVisibility(View.VISIBLE);
							findViewById(R.id.Attendance_ResultLL).setVisibility(View.GONE);
							findViewById(R.id.attendance_bottomLL).setVisibility(View.VISIBLE);
							findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.GONE);
							aadharNo = "";
							((TextView) findViewById(R.id.Attendance_Searchid_SetTv)).setText("This ID not tagged with any User");
						}
					} else {
						findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.GONE);
					}

				}
				break;
				// Clearing fires the watcher with empty text, and all three panels are then
				// hidden.
				case R.id.clear_button: {
					searchID_Et.setText("");
					findViewById(R.id.Attendance_BasicInfoLL).setVisibility(View.GONE);
					findViewById(R.id.Attendance_SearchLL).setVisibility(View.GONE);
					findViewById(R.id.Attendance_ResultLL).setVisibility(View.GONE);
				}
				default:
					break;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * Required because the activity implements OnClickListener. Clicks are handled by the inner
	 * listeners and by CommonClickAction.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * A getDashBoardInfo tag means the retry after Server Busy has finished, so the verify click
	 * is replayed. Any other success reads the reply from the static
	 * WebserviceCall.serverResponse, not from the argument.
	 */
	@Override
	public void Success(String response) 
	{
		if (response!=null && response.equalsIgnoreCase("getDashBoardInfo"))
		{
			verifyIv.performClick();
		}
		else
		{
			ValidateAadharResponse(WebserviceCall.serverResponse);
		}
	}

	@Override
	public void Fail(String response)
	{
		// Server Busy sends getDashBoardInfo. Its success replays the verify click, so the whole
		// flow runs again, including a new capture.
		if(response.equalsIgnoreCase("Server Busy"))
		{
			Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
			new RequestServer(AadhaarAttendanceCapture.this).ProccessRequest(AadhaarAttendanceCapture.this, "getDashBoardInfo");
		}
		else
		{
			// Other failures show the message as a toast, clear the ID, and bring back the bottom
			// panel in place of the result panel.
			AlertDialogs("Information!!",response);
			findViewById(R.id.attendance_bottomLL).setVisibility(View.VISIBLE);
			findViewById(R.id.Attendance_ResultLL).setVisibility(View.GONE);
		}
	}

	@Override
	public void NetworkNotAvail() 
	{
		// The toast clears the typed ID, so the user must enter it again before retrying.
		AlertDialogs("Information","Network not available, Please try again!!");
		findViewById(R.id.attendance_bottomLL).setVisibility(View.VISIBLE);
		findViewById(R.id.Attendance_ResultLL).setVisibility(View.GONE);
	}
	
	/**
	 * Shows a non-cancelable update notice. OK opens this app's store listing through ACTION_VIEW
	 * and finishes the screen. If the viewer cannot be started, a toast is shown and the screen
	 * stays open.
	 */
	@Override
	public void AppUpdate()
	{
		final Dialog dialog = new Dialog(AadhaarAttendanceCapture.this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
		dialog.setContentView(R.layout.alert_dialog);
		TextView message = (TextView) dialog.findViewById(R.id.message_textView);
		message.setText("New Version Available. Please Click Ok to Continue");
		Button ok_button = (Button) dialog.findViewById(R.id.ok_button);
		ok_button.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				try
				{
					Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse("https://play.google.com/store/apps/details?id="+"com.evrolia.simsbio"));
					startActivity(viewIntent);
					finish();
				}
				catch (Exception e)
				{
					Toast.makeText(getApplicationContext(),"Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				
			}
		});
		if(!dialog.isShowing())
			dialog.show();
	}
}
