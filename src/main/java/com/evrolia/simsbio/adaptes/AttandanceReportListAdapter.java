/*
 * Shows student attendance rows in the studentattandancelist layout, one map per row. getView
 * reads the keys CHILDID, CLASSID, CHILDNAME and ATTENDEDSTATUS from each map, adds a 1-based
 * serial number and colours the status red or green.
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

public class AttandanceReportListAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * The constructor replaces this with the caller's own list, keeping the reference rather than
	 * a copy.
	 */
	ArrayList<HashMap<String, String>> localArrayList = new ArrayList<HashMap<String, String>>();

	private class Holder {
		TextView AttandanceListSno, AttandanceListStdId, AttandanceListClsId,
				AttandanceListStdntName, AttandanceListAttandanceStatus;
	}

	/**
	 * This field is shared by every getView call and points at the holder of whichever row was
	 * bound last.
	 */
	Holder mHolder;
	private LayoutInflater mInflater;

	public AttandanceReportListAdapter(Context applicationContext,
			ArrayList<HashMap<String, String>> arrayList) {
		this.mContext = applicationContext;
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

		// A null view means there is no row to recycle, so the layout is inflated and its text
		// views are looked up once. They are cached in a Holder stored as the view's tag, so
		// recycled rows skip findViewById.
		if (view == null) {
			view = mInflater.inflate(R.layout.studentattandancelist, null);
			mHolder = new Holder();

			mHolder.AttandanceListSno = (TextView) view
					.findViewById(R.id.AttandanceListSno);
			mHolder.AttandanceListStdId = (TextView) view
					.findViewById(R.id.AttandanceListStdId);
			mHolder.AttandanceListClsId = (TextView) view
					.findViewById(R.id.AttandanceListClsId);
			mHolder.AttandanceListStdntName = (TextView) view
					.findViewById(R.id.AttandanceListStdntName);
			mHolder.AttandanceListAttandanceStatus = (TextView) view
					.findViewById(R.id.AttandanceListAttandanceStatus);

			view.setTag(mHolder);

		} else {
			mHolder = (Holder) view.getTag();
		}

		Log.d("INSIDE ADAPTER", Integer.toString(pos));

		HashMap<String, String> map = localArrayList.get(pos);

		// The serial number is the position plus one, so position 0 shows 1.
		mHolder.AttandanceListSno.setText(Integer.toString(pos + 1));
		mHolder.AttandanceListStdId.setText(map.get("CHILDID"));
		mHolder.AttandanceListClsId.setText(map.get("CLASSID"));
		mHolder.AttandanceListStdntName.setText(map
				.get("CHILDNAME"));
		mHolder.AttandanceListAttandanceStatus.setText(map
				.get("ATTENDEDSTATUS"));
		// ATTENDEDSTATUS must be present, or equalsIgnoreCase throws on null. Both branches set
		// the colour because a recycled row keeps the colour of the row it last showed.
		if (map.get("ATTENDEDSTATUS").equalsIgnoreCase(
				"Absent")) {
			mHolder.AttandanceListAttandanceStatus.setTextColor(Color.RED);
		} else {
			mHolder.AttandanceListAttandanceStatus.setTextColor(Color.GREEN);
		}
		return view;
	}

}
