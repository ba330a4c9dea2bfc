/*
 * Turns each category JsonMap into a list row showing its "name" as the title, a 1-based row
 * number and a fixed folder icon. Each row's child views are found once and then reused through a
 * ViewHolder stored in the row's tag.
 */
package com.pelrito.mzdx.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrito.mzdx.MyBaseAdapter;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.http.JsonMap;

import java.util.ArrayList;

/**
 * 课程分类适配器
 */
public class CourseDirListAdapter extends MyBaseAdapter<JsonMap> {

	public CourseDirListAdapter(ArrayList<JsonMap> listData, Context context) {
		super(listData, context);
	}

	/**
	 * Caches a row's three child views so a recycled row skips findViewById.
	 */
	static class ViewHolder{
		private ImageView classfiyImageView;
		private TextView titleTv;
		private TextView numberTv;
	}
	
	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater inflater) {
		// With no data, null is returned instead of a row.
		if(data==null||data.size()<1){
			return null;
		}
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// A new row is inflated only when no recycled view is offered; otherwise the holder is
			// taken from its tag.
			convertView = inflater.inflate(R.layout.activity_course_list_adapter, null);
			viewHolder.numberTv = (TextView)convertView.findViewById(R.id.ct_item_num);
			viewHolder.titleTv = (TextView)convertView.findViewById(R.id.ct_item_content);
			viewHolder.classfiyImageView = (ImageView)convertView.findViewById(R.id.ct_item_icon);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		JsonMap dataMap = data.get(position);
		viewHolder.titleTv.setText(dataMap.getString("name"));
		// Numbers start at 1, so position 0 shows "1".
		viewHolder.numberTv.setText(""+(position+1));
		viewHolder.classfiyImageView.setImageResource(R.mipmap.wenjian);
		return convertView;
	}
}
