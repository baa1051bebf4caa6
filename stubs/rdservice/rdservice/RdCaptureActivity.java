/*
 * STAND-IN for the RD biometric service (a device: not rebuilt). It answers a capture intent
 * (in.gov.uidai.rdservice.fp.CAPTURE or in.gov.uidai.rdservice.iris.CAPTURE) that carries the
 * PID_OPTIONS extra with a PID_DATA reply in the RD service's public XML form: errCode 0 and the
 * capture's fields, or, when a run asks it to fail, another errCode with errInfo. The biometric
 * itself is random bytes; nothing is encrypted.
 */
package rdservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class RdCaptureActivity extends Activity {
	/** The errInfo of the next captures' failure, set by a run; null lets them capture. */
	public static String failWith;

	private static final SecureRandom RANDOM = new SecureRandom();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("PID_DATA", capture(getIntent().getStringExtra("PID_OPTIONS")));
		setResult(RESULT_OK, result);
		finish();
	}

	static String capture(String pidOptions) {
		if (failWith != null || pidOptions == null) {
			return "<PidData><Resp errCode=\"730\" errInfo=\"" + (failWith != null ? failWith : "Invalid PidOptions") + "\"/></PidData>";
		}
		boolean iris = pidOptions.contains("iCount=\"1\"");
		String pid = "<Pid ts=\"" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date())
				+ "\" ver=\"2.0\"><Bios><Bio type=\"" + (iris ? "IIR" : "FMR") + "\" posh=\"UNKNOWN\">" + random(512) + "</Bio></Bios></Pid>";
		Calendar expiry = Calendar.getInstance();
		expiry.add(Calendar.YEAR, 1);
		// Hmac here is the Base64 SHA-256 of the plain Pid, and Data holds the plain Pid in
		// Base64. An RD service that follows the UIDAI spec encrypts both with the session key,
		// and that key is itself encrypted inside Skey.
		return "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" " + (iris ? "iCount=\"1\"" : "fCount=\"1\"") + " qScore=\"80\"/>"
				+ "<DeviceInfo dpId=\"STUB.RD\" rdsId=\"STUB.RDS.001\" rdsVer=\"1.0.0\" dc=\"" + UUID.randomUUID() + "\" mi=\""
				+ (iris ? "STUB-IRIS" : "STUB-FP") + "\" mc=\"" + random(32) + "\"/>"
				+ "<Skey ci=\"" + new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(expiry.getTime()) + "\">" + random(256) + "</Skey>"
				+ "<Hmac>" + sha256(pid) + "</Hmac>"
				+ "<Data type=\"X\">" + Base64.encodeToString(pid.getBytes(), Base64.NO_WRAP) + "</Data></PidData>";
	}

	private static String random(int bytes) {
		byte[] data = new byte[bytes];
		RANDOM.nextBytes(data);
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	private static String sha256(String text) {
		try {
			return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes()), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
