/*
 * Binds a list of parsed notice records to list rows: each row shows an icon chosen by the
 * record's classify value, its title, and its creation time after a fixed label. Each row view is
 * inflated once and then reused. Its child views are cached in a holder stored as the view's tag,
 * so binding has to reset every field it shows.
 */
package com.pelrito.mzdx.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrito.mzdx.MyBaseAdapter;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.http.JsonMap;
import com.pelrito.mzdx.utils.AppConstant;

import java.util.ArrayList;

public class NoticeLatestFragmentAdapter extends MyBaseAdapter<JsonMap> {

	public NoticeLatestFragmentAdapter(ArrayList<JsonMap> data, Context context) {
		super(data, context);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater inflater) {
		// With no data there is nothing to bind, so a null view is returned instead of reading
		// data.get(position).
		if(data == null || data.size() < 1) return null;
		if (convertView == null) 
		{
			ViewHolder viewHolder = new ViewHolder();
			// Inflated without a parent, so layout params from the row layout's root are not
			// applied at this point.
			convertView = inflater.inflate(R.layout.fragment_notice_lastest_adapter, null);
			viewHolder.classfiyImageView = (ImageView) convertView.findViewById(R.id.img_notice_classfiy);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.summaryTv = (TextView) convertView.findViewById(R.id.tv_summary);
			convertView.setTag(viewHolder);
		}
		JsonMap dataMap = data.get(position);
		// Works for both new and recycled views because the holder was attached with setTag when
		// the view was first inflated.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// Only classify values 1 to 4 set an icon. Any other value, including 0 from a missing or
		// unparseable field, clears the icon the recycled view had.
		switch (dataMap.getInt("classify")) 
		{
		case AppConstant.NOTICY_CLASSIFY_1:
			viewHolder.classfiyImageView.setImageResource(R.mipmap.notice_type1);
			break;
		case AppConstant.NOTICY_CLASSIFY_2:
			viewHolder.classfiyImageView.setImageResource(R.mipmap.notice_type2);
			break;
		case AppConstant.NOTICY_CLASSIFY_3:
			viewHolder.classfiyImageView.setImageResource(R.mipmap.notice_type3);
			break;
		case AppConstant.NOTICY_CLASSIFY_4:
			viewHolder.classfiyImageView.setImageResource(R.mipmap.notice_type4);
			break;
		default:
			viewHolder.classfiyImageView.setImageDrawable(null);
			break;
		}
		viewHolder.titleTv.setText(dataMap.getString("title"));
		// A missing createTime still shows the label, followed by the text "null", because string
		// concatenation turns a null reference into that text.
		viewHolder.summaryTv.setText("发布时间："+ dataMap.getString("createTime"));
		return convertView;
	}
	
	/**
	 * Caches the three child views looked up once per inflated row, so rebinding a recycled row
	 * skips findViewById.
	 */
	static class ViewHolder
	{
		private ImageView classfiyImageView;
		private TextView titleTv;
		private TextView summaryTv;
	}

}
