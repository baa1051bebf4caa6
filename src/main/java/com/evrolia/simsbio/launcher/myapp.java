/*
 * Keeps the current foreground activity in the static appactivity field, using activity lifecycle
 * callbacks that onCreate registers. Created, started and resumed events fill the field when it is
 * empty, and a pause clears it. So the field is null between one activity's pause and the next
 * activity's callbacks. Each resume also builds a GPSTracker and asks the user to turn on location
 * when the tracker reports it cannot get one.
 */
package com.evrolia.simsbio.launcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.evrolia.simsbio.GPSTracker;

import java.util.List;

public class myapp extends Application implements ActivityLifecycleCallbacks {

	/**
	 * Static so that any code can reach the current activity, and it holds null after a pause
	 * until the next lifecycle event fills it.
	 */
	public static Activity appactivity = null;

	public Context getActivityContext() {
		return appactivity;
	}

	@Override
	public void onCreate() {
		try {
			super.onCreate();
			registerActivityLifecycleCallbacks(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		CheckActivity(activity);

	}

	@Override
	public void onActivityStarted(Activity activity) {
		CheckActivity(activity);

	}

	@Override
	public void onActivityResumed(Activity activity) {
		try {
			CheckActivity(activity);

			GPSTracker gpstrack=new GPSTracker(activity);
			if (!gpstrack.canGetLocation())
				gpstrack.showSettingsAlert();


		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onActivityPaused(Activity activity) {
		appactivity = null;

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}

	public void CheckActivity(Activity activity) {
		try {
			// The field is set from the callback's activity only when it is empty; when it already
			// holds one, the class of the running task's top activity is compared with it.
			if (appactivity != null) {
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// The first in the list of RunningTasks is always the foreground task.
				List<ActivityManager.RunningTaskInfo> taskInfo = am
						.getRunningTasks(1);
				String ca = taskInfo.get(0).topActivity.getClassName();
				Log.d("topActivity",
						"CURRENT Activity ::"
								+ taskInfo.get(0).topActivity.getClassName());
				Class<?> cc = appactivity.getClass();
				Class<?> stc = Class.forName(ca);
				if (!cc.getName().equals(stc.getName())) {
					appactivity = (Activity) getActivityContext();
				}
			} else
				appactivity = activity;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
