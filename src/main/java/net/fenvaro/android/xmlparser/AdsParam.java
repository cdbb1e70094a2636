/*
 * Holds styling settings for an ad: a text size and a text color for each of the title, content,
 * seller and action texts, plus two background Drawables. Callers fill it through the setters and
 * read it back through the getters, and no method checks or converts a value.
 */
package net.fenvaro.android.xmlparser;

import android.graphics.drawable.Drawable;

public class AdsParam {
	
	/**
	 * Sets no fields, so until a setter runs every size and color getter returns 0 and both
	 * Drawable getters return null.
	 */
	public AdsParam(){
		
	}
	/**
	 * Sizes are kept exactly as passed, in whatever unit the caller chose, because no method
	 * scales them.
	 */
	private int mTitleTextSize;
	private int mContentTextSzie;
	private int mSellerTextSize;
	private int mActionTextSize;
	private int mTitleTextColor;
	private int mContentTextColor;
	private int mSellerTextColor;
	private int mActionTextColor;
	/**
	 * The field holds the caller's Drawable reference itself, so later changes to that object show
	 * through this getter.
	 */
	private Drawable mAdsBackground;
	private Drawable mActionTextBackgroud;
	public int getTitleTextSize() {
		return mTitleTextSize;
	}
	public void setTitleTextSize(int mTitleTextSize) {
		this.mTitleTextSize = mTitleTextSize;
	}
	public int getContentTextSzie() {
		return mContentTextSzie;
	}
	public void setContentTextSzie(int mContentTextSzie) {
		this.mContentTextSzie = mContentTextSzie;
	}
	public int getSellerTextSize() {
		return mSellerTextSize;
	}
	public void setSellerTextSize(int mSellerTextSize) {
		this.mSellerTextSize = mSellerTextSize;
	}
	public int getActionTextSize() {
		return mActionTextSize;
	}
	public void setActionTextSize(int mActionTextSize) {
		this.mActionTextSize = mActionTextSize;
	}
	public int getTitleTextColor() {
		return mTitleTextColor;
	}
	public void setTitleTextColor(int mTitleTextColor) {
		this.mTitleTextColor = mTitleTextColor;
	}
	public int getContentTextColor() {
		return mContentTextColor;
	}
	public void setContentTextColor(int mContentTextColor) {
		this.mContentTextColor = mContentTextColor;
	}
	public int getSellerTextColor() {
		return mSellerTextColor;
	}
	public void setSellerTextColor(int mSellerTextColor) {
		this.mSellerTextColor = mSellerTextColor;
	}
	public int getActionTextColor() {
		return mActionTextColor;
	}
	public void setActionTextColor(int mActionTextColor) {
		this.mActionTextColor = mActionTextColor;
	}
	public Drawable getAdsBackground() {
		return mAdsBackground;
	}
	public void setAdsBackground(Drawable mAdsBackground) {
		this.mAdsBackground = mAdsBackground;
	}
	public Drawable getActionTextBackgroud() {
		return mActionTextBackgroud;
	}
	public void setActionTextBackgroud(Drawable mActionTextBackgroud) {
		this.mActionTextBackgroud = mActionTextBackgroud;
	}
}
