/*
 * Shows the details of one course, identified by the "course_id" intent extra, and opens or plays
 * its file. onCreate binds the views and sends the details request. The JSON reply arrives in
 * onFinish, which fills the labels and uses the numeric "type" to set the icon, the button text
 * and what onClick will do. onClick either starts a viewer activity with the file URL or toggles
 * audio playback through one MediaPlayer. The button's own text records whether audio is playing.
 * That player is released when playback completes or in onDestroy.
 */
package com.pelrito.mzdx.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelrito.mzdx.BaseActivity;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.http.JsonMap;
import com.pelrito.mzdx.utils.AppConstant;
import com.pelrito.mzdx.utils.LogUtil;
import com.pelrito.mzdx.utils.LoginConstants;
import com.pelrito.mzdx.utils.StringUtils;
import com.pelrito.mzdx.utils.ToastUtil;

import java.io.IOException;

/**
 * 课程详情
 */
public class CourseDetailsActivity extends BaseActivity implements View.OnClickListener{

	private TextView courseTitleTv;
	private TextView courseTimeTv;
	private TextView courseSpeakerTv;
	/**
	 * Shown only for video and audio; onFinish hides it for text, image and document courses.
	 */
	private TextView courseDurationTv;
	private TextView courseSizeTv;
	private TextView courseNameTv;
	private TextView courseTypeTv;
	private TextView courseNoteTv;
	private ImageView courseKindIv;
	private Button coursePresentButton;
	/**
	 * Set from the reply's "type" in onFinish before the click listener is attached, so onClick
	 * always sees the value of the latest successful reply.
	 */
	private int fileType;
	/**
	 * Null until playMusic runs, and set back to null once playback completes, its data source
	 * fails or clearMediaPlayer releases it.
	 */
	private MediaPlayer mediaPlayer = null;
	/**
	 * Sent as the "courseId" request parameter; it is null if the starting intent had no
	 * "course_id" extra.
	 */
	private String courseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_course_details);
		// Read before reqCourseDetailsInfo runs, because the request sends this value.
		courseId = getIntent().getStringExtra("course_id");
		// The views must be bound before the request goes out, since onFinish writes into all of
		// them.
		initViewAndListener();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.color.mp_notice_subtitle));
		
		reqCourseDetailsInfo();
	};

	private void initViewAndListener() {
		courseTitleTv = (TextView) findViewById(R.id.tv_course_title);
		courseTimeTv = (TextView) findViewById(R.id.tv_course_time);
		courseSpeakerTv = (TextView) findViewById(R.id.tv_course_speaker);
		courseDurationTv = (TextView) findViewById(R.id.tv_course_duration);
		courseSizeTv = (TextView) findViewById(R.id.tv_course_size);
		courseNameTv = (TextView) findViewById(R.id.tv_course_name);
		courseTypeTv = (TextView) findViewById(R.id.tv_course_type);
		courseNoteTv = (TextView) findViewById(R.id.tv_course_note);
		courseKindIv = (ImageView) findViewById(R.id.course_kind_image);
		coursePresentButton = (Button) findViewById(R.id.course_present_image);
	}

	/**
	 * 请求课程详情
	 */
	private void reqCourseDetailsInfo(){
		// Parameters queued with put are sent together by request; no tag is given, and onFinish
		// does not read the tag, so any reply is handled as course details.
		showProgressDialog("努力加载课程详情中，请等待...");
		put("userId", LoginConstants.getUid());
		put("flag", AppConstant.getAppFlag());
		put("courseId", courseId);
		request(AppConstant.courseDetailsAction);
	}

	@Override
	protected void onFinish(JsonMap data, String tag) {
		super.onFinish(data, tag);
		closeProgressDialog();
		// A null map means no usable reply, and an rType other than 1 means the server refused; in
		// that case its rCode text is shown and no views or listener change.
		if (data == null) {
			ToastUtil.showToastShort("返回数据出现错误，请稍后重试！");
			return;
		} else if (data.getInt("rType") != 1) {
			ToastUtil.showToastShort(data.getString("rCode"));
			return;
		} else {
			courseTitleTv.setText(data.getString("name"));
			String createTimeStr = data.getString("createTime");
			String speakerStr = data.getString("speaker");
			String durationStr = data.getString("duration");
			String fileSizeStr = data.getString("fileSize");
			String fileNameStr = data.getString("fileName");
			String fileContentStr = data.getString("content");
			
			// A blank field is replaced with "未知" before formatting; an empty speaker, for
			// example, is shown as the course_file_speaker string with "未知" in it.
			courseTimeTv.setText(getString(R.string.course_file_create_time, StringUtils.isBlank(createTimeStr) ? "未知" : createTimeStr));
			courseSpeakerTv.setText(getString(R.string.course_file_speaker, StringUtils.isBlank(speakerStr) ? "未知" : speakerStr));
			courseDurationTv.setText(getString(R.string.course_file_duration, StringUtils.isBlank(durationStr) ? "未知" : durationStr));
			courseSizeTv.setText(getString(R.string.course_file_size, StringUtils.isBlank(fileSizeStr) ? "未知" : fileSizeStr));
			courseNameTv.setText(getString(R.string.course_file_name, StringUtils.isBlank(fileNameStr) ? "未知" : fileNameStr));
			courseNoteTv.setText(getString(R.string.course_file_brief, StringUtils.isBlank(fileContentStr) ? "未知" : fileContentStr));
			fileType = data.getInt("type");
			// Types 1 to 5 mean text, image, video, audio and document; only video and audio keep
			// the duration line, and any other value hides the action button.
			switch (fileType) {
			case 1: //文本类型
				courseTypeTv.setText(getString(R.string.course_file_type, "文本"));
				courseKindIv.setImageResource(R.mipmap.s1);
				courseDurationTv.setVisibility(View.GONE);
				coursePresentButton.setText("点击阅读");
				break;
			case 2://图片类型
				courseTypeTv.setText(getString(R.string.course_file_type, "图片"));
				courseKindIv.setImageResource(R.mipmap.s2);
				courseDurationTv.setVisibility(View.GONE);
				coursePresentButton.setText("点击查看");
				break;
			case 3://视频类型
				courseTypeTv.setText(getString(R.string.course_file_type, "视频"));
				courseKindIv.setImageResource(R.mipmap.s3);
				coursePresentButton.setText("点击播放");
				break;
			case 4://音频类型
				courseTypeTv.setText(getString(R.string.course_file_type, "音频"));
				courseKindIv.setImageResource(R.mipmap.s3);
				coursePresentButton.setText("点击播放");
				break;
			case 5://文档类型
				courseTypeTv.setText(getString(R.string.course_file_type, "文档"));
				courseKindIv.setImageResource(R.mipmap.s3);
				courseDurationTv.setVisibility(View.GONE);
				coursePresentButton.setText("点击预览");
				break;
			default:
				courseTypeTv.setText(getString(R.string.course_file_type, "未知"));
				courseKindIv.setImageResource(R.mipmap.ic_launcher);
				// Hiding the button means an unknown type can never reach onClick through it.
				coursePresentButton.setVisibility(View.GONE);
				break;
			}
			// The whole reply travels to onClick in the button's tag, and the listener is attached
			// only now, so taps made before a successful reply do nothing.
			coursePresentButton.setTag(data);
			coursePresentButton.setOnClickListener(this);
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
	public void onClick(View v) {
		// Never null for the course button, because the tag is set in the same step that attaches
		// the listener.
		JsonMap data = (JsonMap) v.getTag();
		switch (v.getId()) {
		case R.id.course_present_image:
			
			Intent intent = null;
			switch (fileType) {
			case 1: //文本类型
				intent = new Intent(this, TextFileReadActivity.class);
				intent.putExtra("file_url", data.getString("fileUrl"));
				intent.putExtra("file_name", data.getString("fileName"));
				startActivity(intent);
				break;
			case 2://图片类型
			    intent = new Intent(this, ImageFilePreviewActivity.class);
			    intent.putExtra("image_url", data.getString("fileUrl"));
				startActivity(intent);
				break;
			case 3://视频类型
				intent = new Intent(this, VideoFilePlayActivity.class);
				intent.putExtra("video_url", data.getString("fileUrl"));
				startActivity(intent);
				break;
			case 4://音频类型
				String fileUrl = data.getString("fileUrl");
				LogUtil.d("***********fileUrl="+fileUrl);
				// The button text is the playback state: "点击播放" means stopped or paused, and
				// "点击暂停" means playing. Any change to these strings must be made everywhere they
				// are compared.
				if("点击播放".equals(coursePresentButton.getText().toString())){
					// A paused player resumes where it stopped; otherwise playback is built anew.
					if(mediaPlayer!=null){
						mediaPlayer.start();
						coursePresentButton.setText("点击暂停");
					}else{
						playMusic(fileUrl);
					}
				}else if("点击暂停".equals(coursePresentButton.getText().toString())){
					pauseMusic();
				}
				break;
			case 5://文档类型
				intent = new Intent(this, FilePreviewActivity.class);
				// The document URL is sent under the "video_url" extra key, so that is the key the
				// preview activity reads.
				intent.putExtra("video_url", data.getString("fileUrl"));
				startActivity(intent);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Queues a system download of the URL to "ddjy/teacher/a.ppt" in public external storage, with
	 * a visible notification and no downloads while roaming; every call uses that same file name.
	 */
	private void downloadFile(String fileUrl){
		DownloadManager downMgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		DownloadManager.Request downReq = new DownloadManager.Request(Uri.parse(fileUrl));
		downReq.setDestinationInExternalPublicDir("ddjy/teacher", "a.ppt");
		downReq.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		downReq.setTitle("下载");
		downReq.setDescription("文件正在下载中");
		downReq.setAllowedOverRoaming(false);
		downMgr.enqueue(downReq);
	}
	
	/**
	 * Reacts to two actions only: a finished download shows a long toast, and a tap on the
	 * download notification shows a short one.
	 */
	private class DownLoadCompleteReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
				ToastUtil.showToastLong("下载完成了。。");
			}else if(intent.getAction().equals(
					DownloadManager.ACTION_NOTIFICATION_CLICKED)){
				ToastUtil.showToastShort("正在下载，请等待。。。");
			}
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking is paired: onResume opens the page session and onPause closes
		// it.
		MobclickAgent.onResume(this);
	}

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    /**
     * Each call builds a new MediaPlayer and, once its data source is set, prepares it
     * asynchronously. The progress dialog stays up until onPrepared starts playback and switches the
     * button to "点击暂停", or an error closes it.
     */
    private void playMusic(final String fileUrl){
    	mediaPlayer = new MediaPlayer();
    	try {
			mediaPlayer.setDataSource(fileUrl);
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.showToastShort("播放失败！");
			mediaPlayer.release();
			mediaPlayer = null;
			return;
		}
    	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    	mediaPlayer.prepareAsync();
    	// The dialog is opened with the player still preparing; onPrepared or onError closes it.
    	showProgressDialog();
    	mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				closeProgressDialog();
				// This starts the player held in the field, which is the one just prepared, as
				// playMusic built it immediately before.
				mediaPlayer.start();
				coursePresentButton.setText("点击暂停");
			}
		});
    	
    	// Returning false from onError makes MediaPlayer also call the failed player's completion
    	// listener, which resets the button and releases that player; the rebuilt one plays on.
    	// Only playback that had started is rebuilt: a file that can't be prepared would fail again
    	// and again behind the progress dialog.
    	mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				closeProgressDialog();
				// The text tells apart a player that had started, which now shows "点击暂停", from one
				// that failed while preparing and still shows "点击播放".
				if("点击暂停".equals(coursePresentButton.getText().toString())){
					ToastUtil.showToastShort("音频播放出错，将会重新开始播放");
					replay(fileUrl);
				}else{
					ToastUtil.showToastShort("播放失败！");
				}
				return false;
			}
		});
    	
    	// Releasing the finished player, and nulling the field while it still holds that player,
    	// means the next "点击播放" tap always builds a fresh player from the URL.
    	mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				coursePresentButton.setText("点击播放");
				mp.release();
				if (mediaPlayer == mp) {
					mediaPlayer = null;
				}
			}
		});
    }
    
    /**
     * Rewinds the current player if it is still playing; otherwise a new player is built from the
     * URL by playMusic.
     */
    private void replay(String fileUrl){
    	if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
    		mediaPlayer.seekTo(0);
    	}else{
    		playMusic(fileUrl);
    	}
    }
    
    /**
     * Acts only while audio is playing; the player is kept, so the next "点击播放" tap resumes it with
     * start() rather than rebuilding it.
     */
    private void pauseMusic(){
    	if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
    		mediaPlayer.pause();
    		coursePresentButton.setText("点击播放");
    	}
    }
    
    /**
     * Stops a playing player; a playing, paused or not-yet-prepared player is released.
     */
    private void clearMediaPlayer(){
    	if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
    		mediaPlayer.stop();
    	}
    	if(mediaPlayer!=null){
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
    }

	@Override
	protected void onDestroy() {
		// The player is released before the activity is torn down, so playback does not go on
		// after the screen is gone.
		clearMediaPlayer();
		super.onDestroy();
	}
    
}
