/*
 * Lists teacher attendance in the taecherattandancelist layout, one map per row. Each row shows a
 * 1-based serial number and the values of TEACHERID, TEACHERNAME, LOGINTIME, LOGOUTTIME and
 * ATTENDENCESTATUS. getView recycles row views through a Holder kept in each view's tag, and it
 * colours the status red for Absent in any letter case and green for anything else.
 */
package com.evrolia.simsbio.adaptes;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolia.simsbio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TeacherAttandanceReportListAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<HashMap<String, String>> localArrayList = new ArrayList<HashMap<String, String>>();

	private class Holder {
		TextView Tea_AttandanceListSno, Tea_AttandanceListTId, Tea_AttandanceListTeaName,
				Tea_AttandanceListlogintime, Tea_AttandanceListlogouttime, Tea_AttandanceListStatus;
	}

	/**
	 * This field is shared across getView calls and holds the holder of the row bound most
	 * recently.
	 */
	Holder mHolder;
	private LayoutInflater mInflater;

	public TeacherAttandanceReportListAdapter(Context applicationContext,
			ArrayList<HashMap<String, String>> arrayList) {
		this.mContext = applicationContext;
		// The caller's list is kept by reference, so the adapter reads that same list and not a
		// copy of it.
		localArrayList = arrayList;
		mInflater = LayoutInflater.from(applicationContext);
	}

	@Override
	public int getCount() {
		return localArrayList.size();
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewgroup) {

		// With no view to recycle, the row is inflated and its six text views are found once. They
		// are then cached in the view's tag for later reuse.
		if (view == null) {
			view = mInflater.inflate(R.layout.taecherattandancelist, null);
			mHolder = new Holder();

			mHolder.Tea_AttandanceListSno = (TextView) view
					.findViewById(R.id.Tea_AttandanceListSno);
			mHolder.Tea_AttandanceListTId = (TextView) view
					.findViewById(R.id.Tea_AttandanceListTId);
			mHolder.Tea_AttandanceListTeaName = (TextView) view
					.findViewById(R.id.Tea_AttandanceListTeaName);
			mHolder.Tea_AttandanceListlogintime = (TextView) view
					.findViewById(R.id.Tea_AttandanceListlogintime);
			mHolder.Tea_AttandanceListlogouttime = (TextView) view
					.findViewById(R.id.Tea_AttandanceListlogouttime);
			mHolder.Tea_AttandanceListStatus = (TextView) view
					.findViewById(R.id.Tea_AttandanceListStatus);

			view.setTag(mHolder);

		} else {
			mHolder = (Holder) view.getTag();
		}

		Log.d("INSIDE ADAPTER", Integer.toString(pos));

		HashMap<String, String> map = localArrayList.get(pos);

		// The serial number is the position plus one, for example position 4 shows 5.
		mHolder.Tea_AttandanceListSno.setText(Integer.toString(pos + 1));
		mHolder.Tea_AttandanceListTId.setText(map.get("TEACHERID"));
		mHolder.Tea_AttandanceListTeaName.setText(map.get("TEACHERNAME"));
		mHolder.Tea_AttandanceListlogintime.setText(map.get("LOGINTIME"));
		mHolder.Tea_AttandanceListlogouttime.setText(map.get("LOGOUTTIME"));
		mHolder.Tea_AttandanceListStatus.setText(map.get("ATTENDENCESTATUS"));
		// ATTENDENCESTATUS must not be null, or equalsIgnoreCase throws. The colour is set on both
		// branches so that a reused row never keeps a stale red or green.
		if (map.get("ATTENDENCESTATUS").equalsIgnoreCase(
				"Absent")) {
			mHolder.Tea_AttandanceListStatus.setTextColor(Color.RED);
		} else {
			mHolder.Tea_AttandanceListStatus.setTextColor(Color.GREEN);
		}
		return view;
	}

}
