/*
 * Static fields hold state that many screens read and write for the life of the process; nothing
 * here synchronises or saves them. All four service URLs start at the same default, and
 * SplashScreen replaces them from preferences at launch. getPIDOptions builds the PidOptions XML
 * that is handed to the capture app.
 */
package com.evrolia.simsbio;

import android.os.Build;

import com.evrolia.rdservice.model.PidData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State shared across screens: the logged-in school, the server addresses (reloaded from MyPref
 * keys DownloadInfoURL, AadharURL, StuDownloadInfoURL and StuAadharURL), the last server messages,
 * the device, the captured PID and the attendance report lists.
 */
public class HomeData {
	public static String UserID = "";
	public static String url = "http://203.0.113.10/MobilityServices/Service.asmx";
	/**
	 * These three copy url's value when the class loads, so a later change to url does not move
	 * them.
	 */
	public static String aadhaarUrl = url;
	public static String studentUrl = url;
	public static String studentAadhaarUrl = url;
	public static String rErrorMsgFromServer = "";
	public static String rSuccessMsgFromServer = "";
	public static JSONObject serverResp;
	public static String sDeviceId = "";
	public static String sAppVersion = "";
	public static PidData pidData;
	/** Samsung devices capture iris, all others fingerprint. */
	public static boolean isSamsung = "samsung".equalsIgnoreCase(Build.MANUFACTURER);
	public static ArrayList<HashMap<String, String>> studentAttendanceList = new ArrayList<>();
	public static ArrayList<HashMap<String, String>> teacherAttendanceList = new ArrayList<>();

	public static String consent = "I hereby give my consent to use my Aadhaar number and my biometric (fingerprint or iris) "
			+ "for authentication with UIDAI, only to mark my attendance and to link my Aadhaar number with my school records.";
	public static String consentTelugu = "నా ఆధార్ సంఖ్యను మరియు నా బయోమెట్రిక్ (వేలిముద్ర లేదా కనుపాప) వివరాలను UIDAI ద్వారా "
			+ "ధృవీకరణ కోసం, నా హాజరు నమోదు మరియు నా ఆధార్ సంఖ్యను పాఠశాల రికార్డులతో అనుసంధానం చేయడానికి మాత్రమే ఉపయోగించడానికి నేను సమ్మతిస్తున్నాను.";

	/**
	 * PidOptions for the RD service: "FMR" asks for one fingerprint, "IIR" for one iris. Any other
	 * type gives null.
	 */
	public static String getPIDOptions(String type) {
		String counts;
		// The type match ignores case, so "fmr" gives the same result as "FMR". For example, FMR
		// yields Opts with fCount="1" fType="0" iCount="0", followed by the fixed pCount, format,
		// pidVer, timeout, posh and env attributes, then an empty CustOpts.
		if ("FMR".equalsIgnoreCase(type)) {
			counts = "fCount=\"1\" fType=\"0\" iCount=\"0\"";
		} else if ("IIR".equalsIgnoreCase(type)) {
			counts = "fCount=\"0\" iCount=\"1\" iType=\"0\"";
		} else {
			return null;
		}
		return "<PidOptions ver=\"1.0\"><Opts " + counts + " pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\"/>"
				+ "<CustOpts/></PidOptions>";
	}
}
