// Stand-in for com.wx.wheelview (WheelView library by venshine, not served by Maven Central):
// the adapter base that WheelView's rows come from, each made afresh and marked by its wheel as
// picked or not; only what this app calls.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<>();

    public void setData(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = bindView(position, null, parent);
        if (parent instanceof WheelView) {
            ((WheelView<?>) parent).markRow(row, position);
        }
        return row;
    }

    protected abstract View bindView(int position, View convertView, ViewGroup parent);
}
