/*
 * Replaces Toast.makeText under Robolectric so that every text toast gets a view: a LinearLayout
 * holding one TextView with the text. Test classes install it through @Config shadows when the
 * code under test or the test reads the toast's view.
 */
package com.evrolia.simsbio;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast with its own view, as Android gives an app that targets SDK 28 (the attendance
 * screen styles that view); Robolectric's toast has none.
 */
@Implements(Toast.class)
public class LegacyTextToast extends ShadowToast {
	/**
	 * The view is set before the toast is returned, so callers of getView() on a text toast get
	 * this layout and not null.
	 */
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = new Toast(context);
		LinearLayout view = new LinearLayout(context);
		TextView message = new TextView(context);
		message.setText(text);
		view.addView(message);
		toast.setView(view);
		toast.setDuration(duration);
		return toast;
	}
}
