/*
 * A one-pixel activity that passes a playback or shortcut command from its intent on to
 * MusicService, then closes as soon as it resumes. onCreate sets isStart, shrinks the window to
 * one pixel in the top-left corner, then switches on the intent action. If the service instance
 * exists, the command goes out as a broadcast. Otherwise the service is started, carrying the
 * action, or a shortcutFlag extra for the two shortcut actions. Because onResume calls finish, the
 * activity leaves right after the command is sent.
 */
package com.ralvoza.equalizerplayer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.musicplayer5.service.MusicService;

import unnamed.ActivityUtils;
import unnamed.DebugLog;

/**
 * 一个1像素的Activity,<br>
 * 根据收到的action向MusicService发送广播或启动MusicService,
 * 然后在onResume中直接finish().
 */
public class OnePiexlActivity extends AppCompatActivity {

	/**
	 * Set to true on every creation. It is volatile, so other threads see the write.
	 */
	public static volatile boolean isStart;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OnePiexlActivity.isStart = true;
		initWindow();
		initAction();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreate has already sent the command by this point, so finishing here leaves no visible
		// screen behind.
		finish();
	}

	public final void initAction() {
		Intent intent = getIntent();
		// With no intent, nothing is sent or started.
		if (intent == null) return;
		String action = intent.getAction();
		DebugLog.log("测试--", "#OnePiexlActivity#initAction#action=" + action);
		// An intent without an action sends nothing either (switch on null would throw).
		if (action == null) return;
		// 根据不同的action发送广播或启动MusicService
		switch (action) {
			// The broadcast reuses the incoming action. When the service is not running, the
			// started service receives that action instead.
			case "com.ralvoza.equalizerplayer.musicservicecommand.notification_play_pause":
				// While the service is running, the command is forwarded as a broadcast with the
				// same action. Otherwise the service is started with it, and runs it once ready.
				if (MusicService.instance != null) {
					DebugLog.log("测试--", "#OnePiexlActivity#NOTIFICATION_PLAY_PAUSE_ACTION#" + "正在发送指令...");
					Intent it = new Intent("com.ralvoza.equalizerplayer.musicservicecommand.notification_play_pause");
					sendBroadcast(it);
				} else {
					DebugLog.log("测试--", "#OnePiexlActivity#NOTIFICATION_PLAY_PAUSE_ACTION#" + "需要打开音乐服务...");
					Intent it = new Intent(getApplicationContext(), MusicService.class).setAction(action);
					startService(it);
				}
				break;
			// Same relay pattern as play/pause, for the next-track command.
			case "com.ralvoza.equalizerplayer.musicservicecommand.next":
				if (MusicService.instance != null) {
					DebugLog.log("测试--", "#OnePiexlActivity#NEXT_ACTION#" + "正在发送指令...");
					Intent it = new Intent("com.ralvoza.equalizerplayer.musicservicecommand.next");
					sendBroadcast(it);
				} else {
					DebugLog.log("测试--", "#OnePiexlActivity#NEXT_ACTION#" + "需要打开音乐服务...");
					Intent it = new Intent(getApplicationContext(), MusicService.class).setAction(action);
					startService(it);
				}
				break;
			case "com.ralvoza.equalizerplayer.musicservicecommand.previous":
				if (MusicService.instance != null) {
					DebugLog.log("测试--", "#OnePiexlActivity#PREVIOUS_ACTION#" + "正在发送指令...");
					Intent it = new Intent("com.ralvoza.equalizerplayer.musicservicecommand.previous");
					sendBroadcast(it);
				} else {
					DebugLog.log("测试--", "#OnePiexlActivity#PREVIOUS_ACTION#" + "需要打开音乐服务...");
					Intent it = new Intent(getApplicationContext(), MusicService.class).setAction(action);
					startService(it);
				}
				break;
			case "com.ralvoza.equalizerplayer.action.ADDTO_FRAVORITE":
				if (MusicService.instance != null) {
					DebugLog.log("测试--", "#OnePiexlActivity#ADDTO_FRAVORITE_ACTION#" + "正在发送指令...");
					Intent it = new Intent("com.ralvoza.equalizerplayer.action.ADDTO_FRAVORITE");
					sendBroadcast(it);
				} else {
					DebugLog.log("测试--", "#OnePiexlActivity#ADDTO_FRAVORITE_ACTION#" + "需要打开音乐服务...");
					Intent it = new Intent(getApplicationContext(), MusicService.class).setAction(action);
					startService(it);
				}
				break;
			case "com.ralvoza.equalizerplayer.action.CHANGE_MODE":
				if (MusicService.instance != null) {
					DebugLog.log("测试--", "#OnePiexlActivity#CHANGE_MODE_ACTION#" + "正在发送指令...");
					Intent it = new Intent("com.ralvoza.equalizerplayer.action.CHANGE_MODE");
					sendBroadcast(it);
				} else {
					DebugLog.log("测试--", "#OnePiexlActivity#CHANGE_MODE_ACTION#" + "需要打开音乐服务...");
					Intent it = new Intent(getApplicationContext(), MusicService.class).setAction(action);
					startService(it);
				}
				break;
			case "com.ralvoza.equalizerplayer.continue_last_playlist":
				// Shortcut actions also require the system to report the service running, so an
				// instance whose service has stopped leads to a fresh start. The broadcast action
				// here differs from the incoming one.
				if (MusicService.instance != null && ActivityUtils.isServiceRunning(OnePiexlActivity.this, "com.fenvaro.musicplayer5.service.MusicService")) {
					DebugLog.log("测试--", "#OnePiexlActivity#SHUFFLE_PLAY#" + "正在发送指令...");
					Intent it = new Intent("com.ralvoza.equalizerplayer.continue_play");
					sendBroadcast(it);
				} else {
					DebugLog.log("测试--", "#OnePiexlActivity#SHUFFLE_PLAY#" + "需要打开音乐服务...");
					Intent it = new Intent(getApplicationContext(), MusicService.class);
					// The started service gets no action. The shortcut is passed only as the
					// shortcutFlag extra.
					it.putExtra("shortcutFlag", "com.ralvoza.equalizerplayer.continue_last_playlist");
					startService(it);
				}
				break;
			case "com.ralvoza.equalizerplayer.shuffle_play":
				// Same check as above. When the service is running, the shuffle shortcut is
				// broadcast as shortcuts_shuffle_all.
				if (MusicService.instance != null && ActivityUtils.isServiceRunning(OnePiexlActivity.this, "com.fenvaro.musicplayer5.service.MusicService")) {
					DebugLog.log("测试--", "#OnePiexlActivity#SHUFFLE_PLAY#" + "正在发送指令...");
					Intent it = new Intent("com.ralvoza.equalizerplayer.shortcuts_shuffle_all");
					sendBroadcast(it);
				} else {
					DebugLog.log("测试--", "#OnePiexlActivity#SHUFFLE_PLAY#" + "需要打开音乐服务...");
					Intent it = new Intent(getApplicationContext(), MusicService.class);
					it.putExtra("shortcutFlag", "com.ralvoza.equalizerplayer.shuffle_play");
					startService(it);
				}
				break;
		}
	}

	public final void initWindow() {
		Window window = this.getWindow();
		//将window放置在左上角
		window.setGravity(Gravity.START | Gravity.TOP);

		// Position 0,0 together with start-top gravity pins the 1x1 window to the corner.
		// setAttributes is what applies the changes.
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.x = 0;
		attributes.y = 0;
		attributes.height = 1;
		attributes.width = 1;
		window.setAttributes(attributes);
	}
}
