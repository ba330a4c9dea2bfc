/*
 * Lists a course directory by sending two requests at creation: a dictionary query for the
 * directory code's entries, and the first page of courses with that code as classify. onFinish
 * routes each response by its tag. Dictionary entries and course pages both go into listData, and
 * listDirSize records how many dictionary entries arrived, so that the end-of-list check compares
 * the server's count against course rows only. Tapping a row with a non-blank "code" opens another
 * instance of this screen for that code. Load-more moves currentPage forward and moves it back
 * when the request fails.
 */
package com.pelrito.mzdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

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

public class CourseListActivity_Bak extends BaseActivity implements AdapterView
        .OnItemClickListener, SingleLayoutListView.OnLoadMoreListener {
    private ArrayList<JsonMap> listData;
    private CourseListAdapter adapter;
    private SingleLayoutListView listView;
    /**
     * Zero-based page index; the offset sent is currentPage * pageSize, e.g. page 1 starts at 10.
     */
    private int currentPage = 0;
    private int pageSize = 10;

    private List<JsonMap> tmpData;
    private List<JsonMap> tmpDirData;

    private final String TAG_INITIAL = "tag_initial";
    private final String TAG_LOAD_MORE = "tag_load_more";

    private int listViewHeadCount = 0;

    private int totalCount = 0;
    private int listSize = 0;
    /**
     * Count of dictionary rows mixed into listData, subtracted before comparing against the
     * server's course count.
     */
    private int listDirSize = 0;

    private String courseDirCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        // Unlike the other list screens, no default is applied, so courseDirCode is whatever the
        // extra holds.
        courseDirCode = getIntent().getStringExtra("course_code");
        listData = new ArrayList<JsonMap>();
        listView = (SingleLayoutListView) findViewById(R.id.lv_course);
        listView.setOnItemClickListener(this);
        listViewHeadCount = listView.getHeaderViewsCount();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bckg));
        getCourseDirList();
        reqDataFromServer(TAG_INITIAL, currentPage * pageSize);
    }

    /**
     * Marks the dictionary response so onFinish can tell it apart from course pages.
     */
    private final String TAG_DICTIONARY = "tag_dictionary";

    /**
     * Asks for the entries of type courseDirCode; the response comes back to onFinish under
     * TAG_DICTIONARY.
     */
    private void getCourseDirList() {
        setDebug(true);
        put("userId", LoginConstants.getUid());
        put("flag", AppConstant.getAppFlag());
        put("type", courseDirCode);
        request(AppConstant.dictionaryListAction, TAG_DICTIONARY);
    }

    /**
     * Sends the course-list query under the given tag; "end" always carries pageSize, so page 2
     * goes out as start 20 and end 10.
     */
    private void reqDataFromServer(String tag, int pageStart) {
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
        if (data.getInt("rType") == 1) {
            refreshData();
            // Dictionary entries are added to the same listData as courses, so their position
            // among the rows follows the order in which the responses arrive.
            if (TAG_DICTIONARY.equals(tag)) {
                tmpDirData = data.getListMap("dictionarys");
                // Stored even when no entries come back (0), so the count check below always has a
                // value to subtract.
                listDirSize = tmpDirData != null ? tmpDirData.size() : 0;
                Log.e(CourseListActivity_Bak.class.getSimpleName(), "listdir size=" + listDirSize);
                if (tmpDirData != null && tmpDirData.size() > 0) {
                    listData.addAll(tmpDirData);
                    tmpDirData.clear();
                    tmpDirData = null;
                }
                refreshData();
            } else {
                // Both branches append the page the same way; only a load-more response also ends
                // the list view's loading state.
                if (TAG_INITIAL.equals(tag)) {
                    totalCount = data.getInt("count");
                    tmpData = data.getListMap("courses");
                    if (tmpData != null && tmpData.size() > 0) {
                        listData.addAll(tmpData);
                        tmpData.clear();
                        tmpData = null;
                    }
                } else {
                    totalCount = data.getInt("count");
                    tmpData = data.getListMap("courses");
                    if (tmpData != null && tmpData.size() > 0) {
                        listData.addAll(tmpData);
                        tmpData.clear();
                        tmpData = null;
                    }
                    listView.onLoadMoreComplete();
                }
                listSize = listData.size();
                refreshData();
                // Example: 4 dictionary entries plus 23 loaded courses give listSize 27, and 27 -
                // 4 equals count 23, so load-more is turned off. A count of 0 only shows a toast
                // and leaves load-more as it was.
                if (totalCount == 0) {
                    ToastUtil.showToastShort("无数据！");
                } else if (totalCount == listSize - listDirSize) {
                    ToastUtil.showToastShort("数据全部加载完毕！");
                    listView.setCanLoadMore(false);
                } else {
                    listView.setCanLoadMore(true);
                    listView.setOnLoadListener(this);
                }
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
        // Only rows carrying a non-blank "code" open a nested list; a tap on a row without one
        // does nothing.
        String code = listData.get(position - listViewHeadCount).getString("code");
        if (!StringUtils.isBlank(code)) {
            Intent intent = new Intent(this, CourseListActivity_Bak.class);
            intent.putExtra("course_code", code);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        // Advances the page before asking, so the first load-more requests offset 10.
        currentPage += 1;
        reqDataFromServer(TAG_LOAD_MORE, currentPage * pageSize);
    }

}
