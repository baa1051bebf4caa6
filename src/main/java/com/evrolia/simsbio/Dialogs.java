/*
 * Builds a titleless dialog from the alert_dialog layout on a transparent window, so only the
 * layout's own drawing is visible.
 */
package com.evrolia.simsbio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/** A message dialog with one OK button that closes it. */
public class Dialogs {
	public static void AlertDialogs(Context context, String msg) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.alert_dialog);
		// Back and outside touches don't close it, so the OK button, whose listener captures the
		// final dialog, is the only way out.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.message_textView)).setText(msg);
		dialog.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
