package com.evrolia.simsbio.adaptes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolia.simsbio.R;

import java.util.ArrayList;

/**
 * Each row is a string list: 0 student ID, 1 roll ID, 2 name, 3 class ID. getView needs these four
 * entries.
 */
public class StudentReportListAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<ArrayList<String>> localArrayList = new ArrayList<>();
    ArrayList<ArrayList<String>> localArrayList1 = new ArrayList<>();

    private class Holder {
        TextView StudentRepListSno, StudentRepListStuId, StudentRepListStuName, StudentRepListclsId, StudentRepListSection, StudentRepListRollid, StudentRepListAadhar, StudentRepListaadharAccepted;
    }

    Holder mHolder;
    private LayoutInflater mInflater;

    public StudentReportListAdapter(Context applicationContext, ArrayList<ArrayList<String>> arrayList) {
        this.mContext = applicationContext;
        // localArrayList is the caller's own list, and filter clears and refills it.
        // localArrayList1 is a separate list that keeps the full set of rows for restoring.
        localArrayList = arrayList;
        localArrayList1.addAll(arrayList);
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

        if (view == null) {
            view = mInflater.inflate(R.layout.studentslist, null);
            mHolder = new Holder();

            // Only these five fields are bound. The remaining holder fields stay null.
            mHolder.StudentRepListSno = (TextView) view.findViewById(R.id.StudentRepListSno);
            mHolder.StudentRepListStuId = (TextView) view.findViewById(R.id.StudentRepListStuId);
            mHolder.StudentRepListStuName = (TextView) view.findViewById(R.id.StudentRepListStuName);
            mHolder.StudentRepListclsId = (TextView) view.findViewById(R.id.StudentRepListclsId);
            mHolder.StudentRepListSection = (TextView) view.findViewById(R.id.StudentRepListSection);

            view.setTag(mHolder);

        } else {
            mHolder = (Holder) view.getTag();
        }

        Log.d("INSIDE ADAPTER", Integer.toString(pos));

        ArrayList<String> map = localArrayList.get(pos);

        mHolder.StudentRepListSno.setText(Integer.toString(pos + 1));
        mHolder.StudentRepListStuId.setText(map.get(0));
        mHolder.StudentRepListStuName.setText(map.get(1));
        mHolder.StudentRepListclsId.setText(map.get(2));
        mHolder.StudentRepListSection.setText(map.get(3));
        return view;
    }

    /**
     * Keeps rows whose student ID or name starts with the text, ignoring case; for example
     * "1a" matches ID "1A07". Empty text restores every row in its original order. charText must
     * not be null, and entries 0 and 2 of every row must be non-null. The kept rows are the same
     * objects, not copies.
     */
    @SuppressLint("DefaultLocale")
    public void filter(String charText) {
        charText = charText.toLowerCase();
        localArrayList.clear();
        if (charText.length() == 0) {
            localArrayList.addAll(localArrayList1);
        } else {
            for (int i = 0; i < localArrayList1.size(); i++) {
                ArrayList<String> wp = localArrayList1.get(i);

                if (wp.get(0).toLowerCase().startsWith(charText) || wp.get(2).toLowerCase().startsWith(charText)) {
                    localArrayList.add(localArrayList1.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

}
