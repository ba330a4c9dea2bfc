/*
 * Shows a user settings screen whose four click targets share one onClick dispatcher: the password
 * item opens another screen, the notice item only shows a toast, the clear item wipes stored
 * search suggestions, and logout blanks the saved login values. Views are bound once in onCreate
 * after setContentView, and Umeng analytics is notified on resume and pause.
 */
package com.pelrito.mzdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.SearchRecentSuggestions;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelrito.mzdx.BaseActivity;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.provider.SearchHistoryProvider;
import com.pelrito.mzdx.utils.LoginConstants;
import com.pelrito.mzdx.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

    private TextView noticeOpenTv;
    private TextView clearSearchTv;
    private TextView passChangeTv;
    private Button logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // Enabling the up arrow makes it arrive as android.R.id.home in onOptionsItemSelected,
        // which finishes the screen.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setBackgroundDrawable(
                getResources().getDrawable(R.color.mp_notice_subtitle));
        initViewAndListener();
    }

    /**
     * Must run after setContentView, since findViewById looks these ids up in the inflated layout;
     * every view uses this activity as its click listener.
     */
    private void initViewAndListener() {
        noticeOpenTv = (TextView)findViewById(R.id.user_notice_remind_tv);
        clearSearchTv = (TextView)findViewById(R.id.user_clear_search_tv);
        passChangeTv = (TextView)findViewById(R.id.user_pass_change_tv);
        logoutButton = (Button)findViewById(R.id.uc_logout_button);
        noticeOpenTv.setOnClickListener(this);
        clearSearchTv.setOnClickListener(this);
        passChangeTv.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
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
    public void onClick(View v) {
        // Dispatches by view id; a click from any id not listed here is ignored.
        switch (v.getId()) {
            case R.id.user_pass_change_tv:
                goChangePassword();
                break;
            case R.id.user_notice_remind_tv:
                ToastUtil.showToastShort("开发中，敬请期待！");
                break;
            case R.id.user_clear_search_tv:
                clearSearchHistory();
                break;
            // Logout resets each stored login field to empty and turns auto-login off, opens the
            // login screen, and hands RESULT_OK with code 724 back to the caller before closing.
            case R.id.uc_logout_button:{
                LoginConstants.setUserName("");
                LoginConstants.setPassWord("");
                LoginConstants.setRealName("");
                LoginConstants.setStudentNumber("");
                LoginConstants.setUid("");
                LoginConstants.setIsAutoLogin(false);
                LoginConstants.setUserRole("");
                startActivity(new Intent(this,LoginActivity.class));
                Intent theIntent = new Intent();
                theIntent.putExtra("code",724);
                setResult(RESULT_OK,theIntent);
                finish();
                }
                break;
        }
    }

    private void goChangePassword() {
        startActivity(new Intent(this, UcPassChangeActivity.class));
    }

    private void clearSearchHistory() {
        // 清空搜索建议记录，进度框 2 秒后关闭并提示已清空
        new SearchRecentSuggestions(this, SearchHistoryProvider.AUTHORITY, SearchHistoryProvider.MODE).clearHistory();
        showProgressDialog("正在清空搜索记录...");
        // The history is already cleared synchronously above, so the two-second delay only
        // controls how long the dialog stays visible.
        Timer timeOut = new Timer();
        timeOut.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on a background thread without a Looper, and preparing one lets
                // the toast be created there.
                Looper.prepare();
                closeProgressDialog();
                ToastUtil.showToastShort("记录已经清空！");
            }
        },2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
    }
}
