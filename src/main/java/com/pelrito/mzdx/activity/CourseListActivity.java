/*
 * Shows one level of the course catalogue as a paged list. onCreate reads the directory code from
 * the launching Intent and asks for the first page. onFinish appends each returned "courses" page
 * to listData and hands the list to CourseListAdapter, and onLoadMore asks for the next page at
 * offset currentPage * pageSize. Load-more stays enabled until the number of loaded rows equals
 * the server's "count". Tapping a directory row opens another instance of this screen for that
 * row's courseId, and any other row opens CourseDetailsActivity.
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

public class CourseListActivity extends BaseActivity implements AdapterView
        .OnItemClickListener, SingleLayoutListView.OnLoadMoreListener {
    private ArrayList<JsonMap> listData;
    private CourseListAdapter adapter;
    private SingleLayoutListView listView;
    /**
     * Zero-based index of the last page asked for; it moves forward before a load-more request and
     * back again if that request fails.
     */
    private int currentPage = 0;
    private int pageSize = 10;
    private List<JsonMap> tmpData;
    private List<JsonMap> tmpDirData;
    private final String TAG_INITIAL = "tag_initial";
    private final String TAG_LOAD_MORE = "tag_load_more";

    /**
     * Number of header rows in the list view; click positions are shifted by it to index listData.
     */
    private int listViewHeadCount = 0;
    private int totalCount = 0;
    private int listSize = 0;
    private int listDirSize = 0;
    private String courseDirCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        courseDirCode = getIntent().getStringExtra("course_code");
        // A missing or blank extra falls back to "0", so the classify parameter is never blank.
        if (StringUtils.isBlank(courseDirCode)) {
            courseDirCode = "0";
        }
        listData = new ArrayList<JsonMap>();
        listView = (SingleLayoutListView) findViewById(R.id.lv_course);
        listView.setOnItemClickListener(this);
        listViewHeadCount = listView.getHeaderViewsCount();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.mp_notice_subtitle));
        reqDataFromServer(TAG_INITIAL, currentPage * pageSize);
    }

    /**
     * Builds the course-list query and sends it under the given tag, which onFinish uses to tell
     * the first page from later ones. "end" always carries pageSize, not pageStart + pageSize, so
     * page 2 is sent as start 20 and end 10.
     */
    private void reqDataFromServer(String tag, int pageStart) {
        showProgressDialog("课程加载中，请稍等...");
        put("userId", LoginConstants.getUid());
        put("flag", AppConstant.getAppFlag());
        put("start", "" + pageStart);
        put("end", "" + pageSize);
        put("name", "");
        put("classify", courseDirCode);
        put("speaker", "");
        request(AppConstant.courseListAction, tag);
    }

    @Override
    protected void onFinish(JsonMap data, String tag) {
        super.onFinish(data, tag);
        if (TAG_LOAD_MORE.equals(tag) && (data == null || data.getInt("rType") != 1)) {
            // A failed page is asked again from the same offset on the next load-more.
            currentPage -= 1;
            listView.onLoadMoreComplete();
        }
        if (data == null) {
            ToastUtil.showToastShort("返回数据出现错误，请稍后重试！");
            return;
        }
        // Pages are appended, never replaced, so listData grows by one page per successful
        // response.
        if (data.getInt("rType") == 1) {
            totalCount = data.getInt("count");
            tmpData = data.getListMap("courses");
            if (tmpData != null && tmpData.size() > 0) {
                listData.addAll(tmpData);
                tmpData.clear();
                tmpData = null;
            }
            listSize = listData.size();
            refreshData();
            if (!TAG_INITIAL.equals(tag)) {
                listView.onLoadMoreComplete();
            }
            // Paging stops once every item the server counts has arrived, e.g. count 23 is reached
            // after pages of 10, 10 and 3. Otherwise the listener is attached, so the next scroll
            // to the bottom calls onLoadMore.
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

    /**
     * Creates and attaches the adapter on the first response; later calls pass the same list to
     * changeData.
     */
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
        boolean isDir = dataMap.getBoolean("isDir");
        // The isDir flag decides whether the row's courseId opens a nested list or the course
        // details.
        if (isDir) {
            Intent intent = new Intent(this, CourseListActivity.class);
            intent.putExtra("course_code", dataMap.getString("courseId"));
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CourseDetailsActivity.class);
            intent.putExtra("course_id", dataMap.getString("courseId"));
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
