/*
 * Lists notices whose title matches the "search_key" extra, one page at a time. onCreate requests
 * the first page with TAG_INITIAL, and onLoadMore advances currentPage and requests the next
 * offset with TAG_LOAD_MORE. onFinish appends each page to listData and rebinds the adapter
 * through refreshData. It then turns load-more on or off by comparing the server's total count
 * with the rows held. Tapping a row opens NoticeDetailsActivity with that row's noticeId.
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
import com.pelrito.mzdx.fragment.NoticeLatestFragmentAdapter;
import com.pelrito.mzdx.http.JsonMap;
import com.pelrito.mzdx.utils.AppConstant;
import com.pelrito.mzdx.utils.LoginConstants;
import com.pelrito.mzdx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import pelrito.pull2refresh.SingleLayoutListView;

public class NoticeSearchResultActivity extends BaseActivity implements SingleLayoutListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener {

	/**
	 * Every row received so far, in arrival order; the adapter reads it and onItemClick indexes
	 * into it.
	 */
	private ArrayList<JsonMap> listData;
	private SingleLayoutListView listView;
	private List<JsonMap> tmpData;
	private NoticeLatestFragmentAdapter adapter;
	private String searchKey;
	/**
	 * Zero-based page index; the offset sent is currentPage * pageSize, so page 2 starts at row
	 * 20.
	 */
	private int currentPage = 0;
	private int pageSize = 10;

	private final String TAG_INITIAL = "tag_initial";
	private final String TAG_LOAD_MORE = "tag_load_more";

	/**
	 * List positions include header views, so this count is subtracted to map a position back to a
	 * listData index.
	 */
	private int listViewHeadCount = 0;

	private int totalCount = 0;
	private int listSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_search);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.mp_notice_subtitle));
		searchKey = getIntent().getStringExtra("search_key");
		listView = (SingleLayoutListView) findViewById(R.id.lv_notice_lastest);
		listView.setOnItemClickListener(this);
		listData = new ArrayList<JsonMap>();

		listViewHeadCount = listView.getHeaderViewsCount();
		reqDataFromServer(TAG_INITIAL, currentPage * pageSize);
	}

	private void reqDataFromServer(String tag, int pageStart) {
		put("userId", LoginConstants.getUid());
		put("flag", AppConstant.getAppFlag());
		put("start", "" + pageStart);
		// "end" carries the page size rather than an end index, so each request asks for up to 10
		// rows from pageStart.
		put("end", "" + pageSize);
		put("title", searchKey);
		put("classify", "");
		request(AppConstant.noticeListAction, tag);
	}

	private void refreshData() {
		// The adapter is created on the first reply; later replies hand it the same, grown list.
		if (null == adapter) {
			adapter = new NoticeLatestFragmentAdapter(listData, this);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.changeData(listData);
		}

	}

	@Override
	protected void onFinish(JsonMap data, String tag) {
		super.onFinish(data, tag);
		// The load-more spinner is stopped here on failure, because the early returns below skip
		// the success path's onLoadMoreComplete.
		if (TAG_LOAD_MORE.equals(tag) && (data == null || data.getInt("rType") != 1)) {
			// A failed page is asked again from the same offset on the next load-more.
			currentPage -= 1;
			listView.onLoadMoreComplete();
		}
		if (null == data) {
			ToastUtil.showToastShort("返回数据出现错误，请稍后重试！");
			return;
		}
		if (data.getInt("rType") != 1) {
			ToastUtil.showToastShort(data.getString("rCode"));
		} else {
			totalCount = data.getInt("count");
			tmpData = data.getListMap("notices");

			// A null or empty page adds nothing but still goes through the count check below.
			if (tmpData != null && tmpData.size() > 0) {
				listData.addAll(tmpData);
				tmpData.clear();
				tmpData = null;
			}

			listSize = listData.size();
			refreshData();

			if (!TAG_INITIAL.equals(tag)) {
				if (TAG_LOAD_MORE.equals(tag)) {
					listView.onLoadMoreComplete();
				}
			}

			// Load-more stops once the rows held equal the server total; with count 25, pages of
			// 10, 10 and 5 give listSize 25 and disable it, while mismatched totals keep it
			// enabled.
			if (totalCount == listSize) {
				listView.setCanLoadMore(false);
			} else {
				listView.setCanLoadMore(true);
				listView.setOnLoadListener(this);
			}
		}

	}

	@Override
	public void onLoadMore() {
		currentPage += 1;
		reqDataFromServer(TAG_LOAD_MORE, currentPage * pageSize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, NoticeDetailsActivity.class);
		// With one header view, position 1 maps to listData index 0.
		intent.putExtra("notice_id", listData.get(position - listViewHeadCount).getString("noticeId"));
		startActivity(intent);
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
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
