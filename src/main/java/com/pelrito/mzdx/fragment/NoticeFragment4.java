/*
 * Presents the notices of classify 3 in a list that loads ten rows per request and keeps adding
 * pages at the end. onActivityCreated starts from an empty listData and offset 0, and onLoadMore
 * moves one page further. onFinish receives both kinds of reply, told apart by tag, merges the
 * rows, refreshes the adapter and sets whether loading more stays possible. Tapping a row opens
 * the details screen for its noticeId.
 */
package com.pelrito.mzdx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelrito.mzdx.BaseFragment;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.activity.NoticeDetailsActivity;
import com.pelrito.mzdx.http.JsonMap;
import com.pelrito.mzdx.utils.AppConstant;
import com.pelrito.mzdx.utils.LoginConstants;
import com.pelrito.mzdx.utils.ToastUtil;
import com.pelrito.mzdx.widget.SProgressDialog;

import java.util.ArrayList;
import java.util.List;

import pelrito.pull2refresh.SingleLayoutListView;

/**
 * 公告列表fragment，classify：3
 */
public class NoticeFragment4 extends BaseFragment implements SingleLayoutListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener {

    private SingleLayoutListView listView;

    private ArrayList<JsonMap> listData;

    private int currentPage = 0;

    private int pageSize = 10;

    private final String TAG_INITIAL = "tag_initial"; // 初始化数据请求

    private final String TAG_LOAD_MORE = "tag_load_more"; // 加载数据请求

    private int listViewHeadCount = 0;

    private NoticeLatestFragmentAdapter adapter;

    private int totalCount = 0;

    private int listSize = 0;

    private List<JsonMap> tmpData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_lastest, null);
        listView = (SingleLayoutListView) view.findViewById(R.id.lv_notice_lastest);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listData = new ArrayList<JsonMap>();
        // A view made anew for a kept fragment starts its list again, from the first page.
        adapter = null;
        currentPage = 0;
        // Needed because list positions count header rows; onItemClick subtracts this number to
        // reach listData.
        listViewHeadCount = listView.getHeaderViewsCount();
        reqDataFromServer(TAG_INITIAL, currentPage * pageSize);
    }

    /**
     * Builds the query with the inherited put calls, then sends it with request under the given
     * tag. start carries the row offset, and end always carries pageSize, so successive pages
     * differ only in start; classify is fixed at 3.
     */
    private void reqDataFromServer(String tag, int pageStart) {
        SProgressDialog.showProgressDialog("获取信息中...");

        put("userId", LoginConstants.getUid());
        put("flag", AppConstant.getAppFlag());
        put("start", pageStart + "");
        put("end", pageSize + "");
        put("title", "");
        put("classify", "3");

        request(AppConstant.noticeListAction, tag);
    }

    private void refreshData() {
        // A null adapter means no successful reply yet for this view, so one is made over listData
        // and attached; later pages go through changeData with the same list.
        if (adapter == null) {
            adapter = new NoticeLatestFragmentAdapter(listData, getActivity());
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter.changeData(listData);
        }

    }

    @Override
    protected void onFinish(JsonMap data, String tag) {
        SProgressDialog.closeProgressDialog();
        super.onFinish(data, tag);
        // For load-more, a null reply or one whose rType is not 1 also needs the footer stopped
        // here, since only the success branch stops it otherwise.
        if (TAG_LOAD_MORE.equals(tag) && (data == null || data.getInt("rType") != 1)) {
            // A failed page is asked again from the same offset on the next load-more.
            currentPage--;
            listView.onLoadMoreComplete();
        }

        if (data == null) {
            ToastUtil.showToastShort("返回数据出现错误，请稍后重试！");
            return;
        }

        // rType 1 is handled as success; other values show the reply's rCode as a toast and change
        // nothing.
        switch (data.getInt("rType")) {
            case 1:

                totalCount = data.getInt("count");
                tmpData = data.getListMap("notices");
                if (tmpData != null && tmpData.size() > 0) {
                    // Clearing tmpData after addAll does not remove the rows, since addAll copied
                    // the references into listData.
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

                // For example, with a count of 30, load-more stays on at 10 and 20 rows held and
                // turns off at 30. Because setOnLoadListener is only called here, loading more
                // first becomes possible after a successful reply.
                if (totalCount == listSize) {
                    listView.setCanLoadMore(false);
                } else {
                    listView.setCanLoadMore(true);
                    listView.setOnLoadListener(this);
                }

                break;
            default:
                ToastUtil.showToastShort(data.getString("rCode"));
                return;
        }

    }

    @Override
    public void onLoadMore() {
        // The second page asks from start 10, the third from start 20.
        currentPage++;
        reqDataFromServer(TAG_LOAD_MORE, currentPage * pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转详情页面
        Intent intent = new Intent(getActivity(), NoticeDetailsActivity.class);
        // The list position is shifted back by the header count; with two headers, position 2 is
        // listData index 0.
        intent.putExtra("notice_id", listData.get(position - listViewHeadCount).getString("noticeId"));
        startActivity(intent);
    }
}
