package com.pelrito.mzdx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over the data list; subclasses build each row in createView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected List<T> data;
	private LayoutInflater inflater;

	public MyBaseAdapter(List<T> data, Context context) {
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent, inflater);
	}

	/** 替换数据并刷新列表 */
	public void changeData(List<T> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public abstract View createView(int position, View convertView, ViewGroup parent, LayoutInflater inflater);
}
