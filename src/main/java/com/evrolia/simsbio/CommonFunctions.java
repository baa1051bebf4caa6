/*
 * Static helpers: a check-digit test for 12-digit Aadhaar numbers, and an append-only error log
 * kept in app-private storage.
 */
package com.evrolia.simsbio;

import android.content.Context;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonFunctions {
	private static final int[][] MULTIPLY = {
			{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 0, 6, 7, 8, 9, 5}, {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
			{3, 4, 0, 1, 2, 8, 9, 5, 6, 7}, {4, 0, 1, 2, 3, 9, 5, 6, 7, 8}, {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
			{6, 5, 9, 8, 7, 1, 0, 4, 3, 2}, {7, 6, 5, 9, 8, 2, 1, 0, 4, 3}, {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
			{9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};
	private static final int[][] PERMUTE = {
			{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 5, 7, 6, 2, 8, 3, 0, 9, 4}, {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
			{8, 9, 1, 6, 0, 4, 3, 5, 2, 7}, {9, 4, 5, 3, 1, 2, 8, 7, 6, 0}, {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
			{2, 7, 9, 3, 8, 0, 6, 4, 1, 5}, {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};

	/** An Aadhaar number is 12 digits whose last digit is the Verhoeff check digit of the rest. */
	public static boolean validateAadharNumber(String aadharNumber) {
		// Null or anything other than exactly twelve ASCII digits is rejected before the tables
		// are read, so every table index below stays between 0 and 9.
		if (aadharNumber == null || !aadharNumber.matches("\\d{12}")) {
			return false;
		}
		int check = 0;
		// Digits are read from the right. Step i permutes the digit through row i % 8, then folds
		// it into the running check; at i = 0 row 0 is the identity, so check becomes
		// MULTIPLY[0][d] = d.
		for (int i = 0; i < 12; i++) {
			int digit = aadharNumber.charAt(11 - i) - '0';
			check = MULTIPLY[check][PERMUTE[i % 8][digit]];
		}
		return check == 0;
	}

	/** Appends one line (time, method, message) to the app's ErrorLog.txt. */
	public static void writeLog(Context context, String methodName, String message) {
		// Any failure to open or write the file is only printed, so logging never throws into the
		// caller; MODE_APPEND keeps the earlier lines.
		String line = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(new Date())
				+ " " + methodName + ": " + message + "\n";
		try (FileOutputStream out = context.openFileOutput("ErrorLog.txt", Context.MODE_APPEND)) {
			out.write(line.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
