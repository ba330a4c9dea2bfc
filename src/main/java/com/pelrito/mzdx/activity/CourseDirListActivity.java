/*
 * Lists the course categories and opens the course list for the one tapped. onCreate sends a
 * dictionary request for type "coursetype". onFinish appends the returned "dictionarys" entries to
 * listData and hands them to CourseDirListAdapter. onItemClick maps a row back to its entry and
 * passes the entry's "code" to CourseListActivity.
 */
package com.pelrito.mzdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.pelrito.mzdx.BaseActivity;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.http.JsonMap;
import com.pelrito.mzdx.utils.AppConstant;
import com.pelrito.mzdx.utils.LoginConstants;
import com.pelrito.mzdx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import pelrito.pull2refresh.SingleLayoutListView;

/**
 * 课程列表入口
 */
public class CourseDirListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private SingleLayoutListView listView;
	private CourseDirListAdapter adapter;
	/**
	 * Holds every entry received; successful replies append to it and nothing clears it, and the
	 * adapter is built on this same list.
	 */
	private ArrayList<JsonMap> listData;
	/**
	 * Holds one reply's parsed entries only until they are copied into listData.
	 */
	private List<JsonMap> tmpData;
	private int listViewHeadCount = 0;
	private final String TAG_DICTIONARY = "tag_dictionary";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list);
		listData = new ArrayList<JsonMap>();
		listView = (SingleLayoutListView)findViewById(R.id.lv_course);
		listView.setOnItemClickListener(this);
		// Read once here; row positions include any headers, so with one header, position 1 is
		// listData entry 0.
		listViewHeadCount = listView.getHeaderViewsCount();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.mp_notice_subtitle));
		getCourseDirList();
	}

	/**
	 * 获取课程分类列表
	 */
	private void getCourseDirList() {
		setShowDialog(true);
		put("userId", LoginConstants.getUid());
		put("flag", AppConstant.getAppFlag());
		put("type","coursetype");
		request(AppConstant.dictionaryListAction,TAG_DICTIONARY);
	}

	@Override
	protected void onFinish(JsonMap data,String tag) {
		super.onFinish(data, tag);
		if(data == null){
			ToastUtil.showToastShort("返回数据出现错误，请稍后重试！");
			return;
		}else if(data.getInt("rType")!=1){
			ToastUtil.showToastShort(data.getString("rCode"));
			return;
		}else{
			// Only a reply to the dictionary request fills tmpData; a reply with another tag
			// leaves it null and only refreshes the list.
			if(TAG_DICTIONARY.equals(tag)){
				tmpData = data.getListMap("dictionarys");
			}
			if(tmpData!=null&&tmpData.size()>0){
				listData.addAll(tmpData);
				// addAll copies the element references into listData, so emptying tmpData
				// afterwards leaves listData intact.
				tmpData.clear();
				tmpData = null;
			}
			refreshData();
		}
	}
	
	private void refreshData(){
		// The adapter is created on the first successful reply; later replies go through
		// changeData instead.
		if(adapter == null){
			adapter = new CourseDirListAdapter(listData,this);//数据处理
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else{
			adapter.changeData(listData);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts the header count to turn a row position into a listData index.
		String courseCode = listData.get(position-listViewHeadCount).getString("code");
		Intent intent = new Intent(this,CourseListActivity.class);
		intent.putExtra("course_code", courseCode);
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
