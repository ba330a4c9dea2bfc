/*
 * Turns each JsonMap in the list into a row showing its 1-based position, its "name" and an icon
 * chosen by its "isDir" flag. Row views are recycled, and a ViewHolder kept in each view's tag
 * holds the looked-up child views.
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

public class CourseListAdapter extends MyBaseAdapter<JsonMap> {

    public CourseListAdapter(ArrayList<JsonMap> data, Context context) {
        super(data, context);
    }

    /**
     * Returns null when the data list is null or empty. Otherwise it inflates a new row only when
     * no recycled view is passed in, then fills the row from data.get(position).
     */
    public View createView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        ViewHolder viewHolder = null;
        if (data == null || data.size() < 1)
            return null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_course_list_adapter, null);
            viewHolder.numberTv = (TextView) convertView.findViewById(R.id.ct_item_num);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.ct_item_content);
            viewHolder.classfiyImageView = (ImageView) convertView.findViewById(R.id.ct_item_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JsonMap dataMap = data.get(position);
        viewHolder.titleTv.setText(dataMap.getString("name"));
        // Rows are numbered from 1, so position 0 shows "1".
        viewHolder.numberTv.setText(position + 1 + "");
        // Directory rows get one icon and all other rows get the other.
        boolean isDir = dataMap.getBoolean("isDir");
        if (isDir) {
            viewHolder.classfiyImageView.setImageResource(R.mipmap.wenjian);
        } else {
            viewHolder.classfiyImageView.setImageResource(R.mipmap.book);
        }
        return convertView;
    }

    /**
     * Holds a row's three child views, so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        private TextView numberTv;
        private TextView titleTv;
        private ImageView classfiyImageView;

    }
}
