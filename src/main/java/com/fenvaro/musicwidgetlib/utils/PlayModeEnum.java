/*
 * Maps each play-mode code from 1 to 6 to the drawable for the widget's mode button;
 * Widget4x1Transparent.updateMode compares the player's reported mode with these codes to choose
 * the icon.
 */
package com.fenvaro.musicwidgetlib.utils;

import com.ralvoza.equalizerplayer.R;

public enum PlayModeEnum {
	NoReapeatAndNoShuffle(1,R.drawable.widget_playmode_list), // 不循环，无shuffle
	NoReapeatAndShuffle(2,R.drawable.widget_playmode_shuffle), // 不循环，随机
	ReapeatAndNoShuffle(3,R.drawable.widget_playmode_circle), // 循环，无shuffle
	ReapeatOneAndNoShuffle(4,R.drawable.widget_playmode_one), // 单曲循环模式，无shuffle
	ReapeatAllAndShuffle(5,R.drawable.widget_playmode_shuffleall), // 列表循环和shuffle
	PPARTYSHUFFLE(6,R.drawable.widget_playmode_partyshuffle);  // PARTY SHUFFLE

	public int res;
	public int code;
	
	PlayModeEnum(int code,int res){
		this.code = code;
		this.res=res;
	}

	public int getCode() {
		return code;
	}

	public int getRes() {
		return res;
	}
}
