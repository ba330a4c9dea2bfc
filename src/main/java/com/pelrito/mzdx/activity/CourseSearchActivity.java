/*
 * Searches courses by the keyword from the launching Intent and shows the results as a paged list.
 * Each request sends the keyword as "name" with an empty classify. onFinish appends each "courses"
 * page to listData and refreshes CourseListAdapter, and onLoadMore asks for the next page.
 * currentPage moves forward before each load-more and back when it fails, and load-more stays
 * enabled until the loaded count equals the server's "count". A row with a non-blank "code" opens
 * CourseListActivity for that code, and other rows open CourseDetailsActivity with their courseId.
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
import com.pelrito.mzdx.utils.StringUtils;
import com.pelrito.mzdx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import pelrito.pull2refresh.SingleLayoutListView;

public class CourseSearchActivity extends BaseActivity implements AdapterView
        .OnItemClickListener, SingleLayoutListView.OnLoadMoreListener {
    private ArrayList<JsonMap> listData;
    private CourseListAdapter adapter;
    private SingleLayoutListView listView;
    private int currentPage = 0;
    private int pageSize = 10;
    private List<JsonMap> tmpData;
    private List<JsonMap> tmpDirData;
    private final String TAG_INITIAL = "tag_initial";
    private final String TAG_LOAD_MORE = "tag_load_more";

    /**
     * Number of header rows; click positions are shifted by it to index listData.
     */
    private int listViewHeadCount = 0;
    private int totalCount = 0;
    private int listSize = 0;

    private String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        keyWord = getIntent().getStringExtra("search_key");
        listData = new ArrayList<JsonMap>();
        listView = (SingleLayoutListView) findViewById(R.id.lv_course);
        listView.setOnItemClickListener(this);
        listViewHeadCount = listView.getHeaderViewsCount();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.mp_notice_subtitle));
        reqDataFromServer(TAG_INITIAL, currentPage * pageSize);
    }

    /**
     * Same query shape as the catalogue screen, with the keyword in place of a directory code.
     * "end" always carries pageSize, so page 1 goes out as start 10 and end 10.
     */
    private void reqDataFromServer(String tag, int pageStart) {
        setShowDialog(true);
        put("userId", LoginConstants.getUid());
        put("flag", AppConstant.getAppFlag());
        put("start", "" + pageStart);
        put("end", "" + pageSize);
        put("name", keyWord);
        put("classify", "");
        put("speaker", "");
        request(AppConstant.courseListAction, tag);
    }

    @Override
    protected void onFinish(JsonMap data, String tag) {
        super.onFinish(data, tag);
        // If page 1 fails, currentPage returns to 0, so the next load-more asks for offset 10
        // again.
        if (TAG_LOAD_MORE.equals(tag) && (data == null || data.getInt("rType") != 1)) {
            // A failed page is asked again from the same offset on the next load-more.
            currentPage -= 1;
            listView.onLoadMoreComplete();
        }
        if (data == null) {
            ToastUtil.showToastShort("返回数据出现错误，请稍后重试！");
            return;
        }
        if (data.getInt("rType") == 1) {
            totalCount = data.getInt("count");
            tmpData = data.getListMap("courses");
            if (tmpData != null && tmpData.size() > 0) {
                listData.addAll(tmpData);
                tmpData.clear();
                tmpData = null;
            }
            // Only load-more responses end the list view's loading state, since no load-more is
            // pending for the first page.
            if (!TAG_INITIAL.equals(tag)) {
                listView.onLoadMoreComplete();
            }
            listSize = listData.size();
            refreshData();
            // A search with no hits gives count 0 and listSize 0, which are equal, so load-more is
            // turned off; a count of 23 keeps it on until the third page arrives.
            if (totalCount == listSize) {
                listView.setCanLoadMore(false);
            } else {
                listView.setCanLoadMore(true);
                listView.setOnLoadListener(this);
            }
        } else {
            ToastUtil.showToastShort(data.getString("rCode"));
        }
    }

    private void refreshData() {
        if (adapter == null) {
            adapter = new CourseListAdapter(listData, this);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter.changeData(listData);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With one header row, click position 1 maps to listData index 0.
        JsonMap dataMap = listData.get(position - listViewHeadCount);
        String code = dataMap.getString("code");
        // The "code" field decides the target: if it is blank the row is treated as a course and
        // opens its details by courseId, otherwise the code opens a nested catalogue list.
        if (StringUtils.isBlank(code)) {
            String courseId = dataMap.getString("courseId");
            Intent intent = new Intent(this, CourseDetailsActivity.class);
            intent.putExtra("course_id", courseId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CourseListActivity.class);
            intent.putExtra("course_code", code);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        currentPage += 1;
        reqDataFromServer(TAG_LOAD_MORE, currentPage * pageSize);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to the analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
