/*
 * Has no screen of its own: onCreate asks for the licence once, reports the outcome as its result
 * and closes at once.
 */
package com.evrolia.simsbio;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.sec.enterprise.licence.LicenceService;

/**
 * Asks Samsung's licence service for the iris permission, then returns to the screen that started
 * it, which checks the permission itself.
 */
public class Activation extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null answer means the licence was granted; any other string is the refusal text shown
		// in the toast.
		String refusal = LicenceService.getInstance(this).activate(getPackageName());
		if (refusal != null) {
			Toast.makeText(this, refusal, Toast.LENGTH_LONG).show();
		}
		setResult(refusal == null ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
