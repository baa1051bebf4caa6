/*
 * Lists teachers from a list of string lists, one inner list per row of the teacherlist layout.
 * Each row shows a 1-based serial number followed by entries 0 and 1 of its list. getView reuses
 * row views through a Holder stored in each view's tag.
 */
package com.evrolia.simsbio.adaptes;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolia.simsbio.R;

import java.util.ArrayList;

public class TeacherReportListAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<ArrayList<String>> localArrayList = new ArrayList<ArrayList<String>>();

	private class Holder {
		TextView TeacherRepListTno, TeacherRepListTId, TeacherRepListTName;
	}

	Holder mHolder;
	private LayoutInflater mInflater;

	public TeacherReportListAdapter(Context applicationContext,
			ArrayList<ArrayList<String>> arrayList) {
		this.mContext = applicationContext;
		// The caller's list is stored by reference and is not copied.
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

		// A null view is inflated and its three text views are cached in a Holder tag. A recycled
		// view returns its Holder through getTag instead.
		if (view == null) {
			view = mInflater.inflate(R.layout.teacherlist, null);
			mHolder = new Holder();

			mHolder.TeacherRepListTno = (TextView) view
					.findViewById(R.id.TeacherRepListTno);
			mHolder.TeacherRepListTId = (TextView) view
					.findViewById(R.id.TeacherRepListTId);
			mHolder.TeacherRepListTName = (TextView) view
					.findViewById(R.id.TeacherRepListTName);

			view.setTag(mHolder);

		} else {
			mHolder = (Holder) view.getTag();
		}

		Log.d("INSIDE ADAPTER", Integer.toString(pos));

		// Each inner list needs at least two entries, or get(1) throws.
		ArrayList<String> map = localArrayList.get(pos);

		mHolder.TeacherRepListTno.setText(Integer.toString(pos + 1));
		mHolder.TeacherRepListTId.setText(map.get(0));
		mHolder.TeacherRepListTName.setText(map.get(1));
		return view;
	}

}
