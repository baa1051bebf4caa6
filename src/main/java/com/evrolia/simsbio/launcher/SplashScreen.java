/*
 * Starts the app: it reads the device id and app version into HomeData, loads the saved service
 * URLs, then chains two server requests through the listener callbacks. Success of
 * getAadhaarAndDeviceInfo starts getMasterData, and success of any other method opens HomePage and
 * closes this screen. Failures only show a dialog and leave the user here, with no retry.
 */
package com.evrolia.simsbio.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.evrolia.simsbio.Dialogs;
import com.evrolia.simsbio.HomeData;
import com.evrolia.simsbio.HomePage;
import com.evrolia.simsbio.R;
import com.evrolia.simsbio.server.RequestServer;
import com.evrolia.simsbio.server.ServerResponseListener;

/**
 * The app's start: logs the device in (getAadhaarAndDeviceInfo), downloads the dashboard, students
 * and teachers (getMasterData), then opens HomePage.
 */
public class SplashScreen extends Activity implements ServerResponseListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		try {
			// An exception stops both reads at that point, and any field not yet set keeps its
			// previous value.
			HomeData.sDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			HomeData.sAppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		// A missing key keeps the current value, so a fresh install uses HomeData's defaults.
		HomeData.url = pref.getString("DownloadInfoURL", HomeData.url);
		HomeData.aadhaarUrl = pref.getString("AadharURL", HomeData.aadhaarUrl);
		HomeData.studentUrl = pref.getString("StuDownloadInfoURL", HomeData.studentUrl);
		HomeData.studentAadhaarUrl = pref.getString("StuAadharURL", HomeData.studentAadhaarUrl);
		new RequestServer(this).ProccessRequest(this, "getAadhaarAndDeviceInfo");
	}

	@Override
	public void Success(String method) {
		if (method.equalsIgnoreCase("getAadhaarAndDeviceInfo")) {
			new RequestServer(this).ProccessRequest(this, "getMasterData");
		} else {
			startActivity(new Intent(this, HomePage.class));
			finish();
		}
	}

	@Override
	public void Fail(String message) {
		Dialogs.AlertDialogs(this, message);
	}

	@Override
	public void NetworkNotAvail() {
		Dialogs.AlertDialogs(this, "Network Not Available, Please try Again!!");
	}

	@Override
	public void AppUpdate() {
		// Not cancelable, so OK is the only way out: it opens the store listing and finishes this
		// screen, and the app does not go on with the current version.
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.alert_dialog);
		((TextView) dialog.findViewById(R.id.message_textView)).setText("New Version Available. Please Click Ok to Continue");
		dialog.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evrolia.simsbio")));
				finish();
			}
		});
		dialog.show();
	}
}
