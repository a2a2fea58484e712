/*
 * Plays one video URL and reports playback events through an EventReporter. setVideo must supply
 * the URL and the reporter before the view is attached, because attaching builds a new player
 * through PlayerFactory and starts it, and detaching releases it. A one-second main-thread tick
 * adds to the effective play time and reports progress and quartile events; it starts after
 * preparation or when buffering ends, and it stops on pause, buffering, error, completion and
 * release. Losing window focus pauses playback, regaining it resumes a paused player, and each
 * completion reports an end and then restarts playback.
 */
package com.stone.video.view;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvivo.aaa.e.core.R;
import com.stone.aaa.VideoPlayer;
import com.stone.aaa.VideoPlayer.CompletionListener;
import com.stone.aaa.VideoPlayer.ErrorListener;
import com.stone.aaa.VideoPlayer.InfoListener;
import com.stone.aaa.VideoPlayer.PreparedListener;
import com.stone.aaa.ViewSize;
import com.stone.aaa.player.PlayerFactory;
import com.stone.aaa.report.EventReporter;
import com.stone.aaa.report.PlayEvent;
import com.stone.aaa.report.ReportExtra;

public class VideoPlayerView
		extends LinearLayout 
		implements PreparedListener, CompletionListener, ErrorListener, InfoListener{
	/**
	 * One main-thread handler per view, so stopping one view's ticks leaves the others running.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context context;
	private FrameLayout videoContainer;
	private VideoPlayer player;
	private ImageView startButton;
	private EventReporter eventReporter;

	private String videoUrl;
	private PreparedListener preparedListener;
	private ErrorListener errorListener;
	private InfoListener infoListener;

	private long effectivePlayTime = 0L;
	/**
	 * Starts at 1 for the first play; each restart after completion adds one, so getLoopTimes
	 * returns 2 after the first completion.
	 */
	private int loopCount = 1;
	/**
	 * Index of the next quartile event to report, from 0 to 4; looping does not reset it.
	 */
	private int quartileIndex = 0;
	/**
	 * Last position read by the tick rather than a live value; pause, completion and error report
	 * this cached figure.
	 */
	private int currentPosition;
	/**
	 * Set once in initView from the music stream volume; later volume changes are not picked up.
	 */
	private boolean soundOn;
	
	public VideoPlayerView(Context context) {
		super(context);
		initView(context);
	}
	private void restartPlayback() {
		loopCount++;
		player.start();
		startProgressTimer();
		setKeepScreenOnWhenPlay(true);
		PlayEvent startPlayEvent = new PlayEvent("11", player.getDuration(), 0, 3, soundOn);
		ReportExtra reportExtra = startPlayEvent.reportExtra;
		reportExtra.imp_loop = 0;
		reportExtra.es = 1;
		reportExtra.mediaplayer = 3;
		eventReporter.report(startPlayEvent);
	}
	private void startProgressTimer(){
		// Clearing first keeps at most one tick chain alive, however often this is called.
		this.stopProgressTimer();
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Adds a fixed 1000 ms per tick, whatever distance the position has moved.
				effectivePlayTime+=1000L;
				mainHandler.postDelayed(this, 1000);
				int totalDuration = player.getDuration();
				currentPosition = player.getCurrentPosition();

				PlayEvent event = new PlayEvent("tick", totalDuration, currentPosition, 3, soundOn);
				eventReporter.report(event);

				float processPoint[] = {.0f,.25f,.50f,.75f};
				String[] processEventCode = {"3", "4", "5", "6"};
				// With a 20000 ms duration the thresholds are 0, 5000, 10000 and 15000 ms; at most
				// one quartile is reported per tick, so a jump to 12000 reports codes 3, 4 and 5
				// on three successive ticks.
				if(currentPosition > 0
						&& quartileIndex < 4//现在的进度小于4
						&&currentPosition >= totalDuration*processPoint[quartileIndex]){
					//说明已经跑过当前进度点
					PlayEvent quartile = new PlayEvent(processEventCode[quartileIndex]
							, totalDuration, currentPosition, 3, soundOn);
					eventReporter.report(quartile);
					quartileIndex++;
				}
			}
		},1000);
	}
	private void stopProgressTimer(){
		// Passing null removes every pending Runnable and message on this view's own handler.
		mainHandler.removeCallbacksAndMessages(null);
	}
	private void setKeepScreenOnWhenPlay(boolean keep){
		 if(player != null){
		 	player.setKeepScreenOn(keep);
		 }
	}
	public void setupPlayer(){
		// Returns before touching any existing player when no URL has been set.
		if(TextUtils.isEmpty(videoUrl)){
			return;
		}
		// Clears the container before adding the new player's view, so only one player view is
		// shown.
		videoContainer.removeAllViews();
		if(player != null){
			//如果player变量已经存在，则需要先将旧的player销毁
			player.release();
		}
		player  = PlayerFactory.create(context);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		
		FrameLayout.LayoutParams videoLP = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		videoContainer.addView(player.getView(), videoLP);
		String cacheUrl = "cache:" + videoUrl;
		Uri videoUri = Uri.parse(cacheUrl);

		player.setVideoURI(videoUri);
		// The tick is not started here; onPrepared starts it.
		player.start();

		setupHook();
		setKeepScreenOnWhenPlay(true);
		PlayEvent event = new PlayEvent("tick", player.getDuration(), 0, 3, soundOn);
		eventReporter.report(event);
	}
	/**
	 * 预留的扩展点，当前为空实现
	 */
	private void setupHook(){}

	public void resume(){
		if(player != null){
			player.start();
			startButton.setVisibility(View.GONE);
			startProgressTimer();
			setKeepScreenOnWhenPlay(true);
		}
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public int getDuration(){
		if(player != null){
			return player.getDuration();
		}
		return 0;
	}
	public long getEffectivePlayTime() {
		return effectivePlayTime;
	}

	public int getLoopTimes() {
		return loopCount;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setupPlayer();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopPlayback();
	}
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Resumes only from the paused status, so regaining focus does not call resume in any
		// other status.
		if(hasWindowFocus && player != null && player.getCurrentStatus() == VideoPlayer.STATUS_PAUSED){
			//处于暂停状态时，恢复播放
			resume();
		}else if(!hasWindowFocus){
			// Every focus loss while a player exists runs pause(), which reports its events even
			// if playback was already paused.
			pause();
		}
	}
	public void setOnErrorListener(ErrorListener l) {
		this.errorListener = l;
	}
	
	public void setOnInfoListener(InfoListener l) {
		this.infoListener = l;
	}
	
	public void setOnPreparedListener(PreparedListener l) {
		this.preparedListener = l;
	}

	@Override
	public boolean onInfo(int what, int extra) {
		// 701 and 702 mark the start and end of buffering, so ticks and play time stop while
		// buffering.
		if( what == 701) {//缓冲中
			stopProgressTimer();
		}else if(what == 702){//缓冲结束
			startProgressTimer();
		}
		
		if(this.infoListener != null) {
			this.infoListener.onInfo(what, extra);
		}
		return false;
	}

	public void pause(){
		if(player != null){
			startButton.setVisibility(View.VISIBLE);
			player.pause();
			stopProgressTimer();
			setKeepScreenOnWhenPlay(false);

			// Each pause sends two events: a pause code, then an end record whose extra fields
			// mark an end type of 0.
			int duration = getDuration();
			PlayEvent pause = new PlayEvent("8", duration, currentPosition, 4, soundOn);
			eventReporter.report(pause);

			PlayEvent end = new PlayEvent("0",duration,currentPosition,4,soundOn);
			ReportExtra reportExtra = end.reportExtra;
			reportExtra.es = 1;
			reportExtra.endType = 0;
			reportExtra.mediaplayer = 1;
			eventReporter.report(end);
		}
	}	
	public void stopPlayback() {
		if(player != null) {
			player.release();
			startButton.setVisibility(View.GONE);
			stopProgressTimer();
			setKeepScreenOnWhenPlay(false);
		}
	}
	@Override
	public void onPrepared() {
		startProgressTimer();
		if(this.preparedListener != null) {
			this.preparedListener.onPrepared();
		}

		PlayEvent event = new PlayEvent("1"
				, player.getDuration(), 0, 2, soundOn);
		// The prepared report carries this view's current pixel size.
		event.playerSize = new ViewSize();
		event.playerSize.setWidth(getWidth());
		event.playerSize.setHeight(getHeight());
		eventReporter.report(event);
	}
	@Override
	public void onCompletion() {
		// Reports two events with the duration and the last cached position, then restartPlayback
		// loops the video.
		stopProgressTimer();
		PlayEvent event = new PlayEvent("7"
				, player.getDuration(), currentPosition, 6, soundOn);
		eventReporter.report(event);

		PlayEvent end = new PlayEvent("0"
				, player.getDuration(), currentPosition, 6, soundOn);
		ReportExtra reportExtra = end.reportExtra;
		reportExtra.es = 1;
		reportExtra.endType = 1;
		reportExtra.mediaplayer = 1;
		eventReporter.report(end);
		restartPlayback();
	}
	@Override
	public boolean onError(int what, int extra) {
		stopProgressTimer();
		// The outside listener is told of the error before the error event is reported.
		if(this.errorListener != null) {
			this.errorListener.onError(what, extra);
		}

		PlayEvent event = new PlayEvent("33"
				, player.getDuration(), currentPosition, 5, soundOn);
		eventReporter.report(event);

		return false;
	}

	private void initView(Context context) {
		this.context = context;
		inflate(context, R.layout.xm_douyin_videoplayview, this);
		videoContainer = (FrameLayout) findViewById(R.id.layout_video_container);
		startButton = (ImageView) findViewById(R.id.iv_start);
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if(am != null) {
			// Sound counts as on when the music stream volume is above zero; if no AudioManager is
			// returned, soundOn stays false.
			soundOn = am.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
		}
	}
	
	public void setVideo(String url, EventReporter eventReporter) {
		this.videoUrl = url;
		this.eventReporter = eventReporter;
	}

}
