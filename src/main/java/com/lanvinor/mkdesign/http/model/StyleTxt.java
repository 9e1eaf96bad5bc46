/*
 * Holds one text element's style, content and box for the layout. Colour, typeface index and
 * rotation are plain fields without @Expose, while the rest are marked for Gson. copyScaleObject
 * divides the box by a display scale to get the stored size. The two static helpers convert
 * between the Android Gravity values used on screen and the alignment codes 1 to 3 kept in
 * Alignment.
 */
package com.lanvinor.mkdesign.http.model;

import android.view.Gravity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StyleTxt implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 字体大小 **/
	@Expose
	public float FontSize;
	/** 是否加粗 **/
	@Expose
	public boolean IsBlob;
	/** 是否斜体 **/
	@Expose
	public boolean IsItalics;
	/** 是否下划线 **/
	@Expose
	public boolean IsUnderline;
	/** 文字对齐样式 **/
	@Expose
	public int Alignment;

	/** 当前文字距离X轴 **/
	@Expose
	public int X;
	/** 当前文字距离Y轴 **/
	@Expose
	public int Y;

	/** 当前文字占宽 **/
	@Expose
	public int W;
	/** 当前文字占高 **/
	@Expose
	public int H;

	@Expose
	public String ContentTxt;

	/** 字体颜色、样式、角度记录于此对象中 **/

	public int mTextColor;
	public int mTypefaceIndex; // 字体索引
	public int degree;

	/**
	 * 根据原始图片和layout显示图片的缩放比例，生成一个真正存储的对像
	 * 
	 * @param scale
	 *            layout显示图片的缩放比例
	 */
	public StyleTxt copyScaleObject(float scale) {
		// The copy takes the text, font size and style flags unchanged and divides only the box.
		// mTextColor, mTypefaceIndex and degree stay at 0 in the copy.
		StyleTxt copyObject = new StyleTxt();
		copyObject.ContentTxt = ContentTxt;
		copyObject.FontSize = FontSize;
		copyObject.IsBlob = IsBlob;
		copyObject.IsItalics = IsItalics;
		copyObject.IsUnderline = IsUnderline;
		copyObject.Alignment = Alignment;

		// Each int divided by the float scale is rounded to the nearest int; for example, with
		// scale 0.5, W 100 becomes 200, and with scale 3, W 100 becomes 33.
		copyObject.W = Math.round(W / scale);
		copyObject.H = Math.round(H / scale);
		copyObject.X = Math.round(X / scale);
		copyObject.Y = Math.round(Y / scale);

		return copyObject;
	}

	public static final int NSTextAlignmentCenter = 1; // 居中
	public static final int NSTextAlignmentLeft = 2; // 居左
	public static final int NSTextAlignmentRight = 3; // 居右

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public void setTypefaceIndex(int index) {
		mTypefaceIndex = index;
	}

	public static int transGravity2Align(int gravity) {
		// Any gravity other than the three listed falls back to the centre code 1; for example,
		// Gravity.LEFT alone, without CENTER_VERTICAL, gives 1.
		int alignValue = NSTextAlignmentCenter;
		switch (gravity) {
		case Gravity.CENTER:
			alignValue = NSTextAlignmentCenter;
			break;
		case Gravity.CENTER_VERTICAL | Gravity.LEFT:
			alignValue = NSTextAlignmentLeft;
			break;
		case Gravity.CENTER_VERTICAL | Gravity.RIGHT:
			alignValue = NSTextAlignmentRight;
			break;
		}
		return alignValue;
	}

	public static int transAlign2Gravity(int align) {
		// Unknown codes, including 0, map to Gravity.CENTER.
		int gravity = Gravity.CENTER;
		switch (align) {
		case NSTextAlignmentCenter:
			gravity = Gravity.CENTER;
			break;
		case NSTextAlignmentLeft:
			gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			break;
		case NSTextAlignmentRight:
			gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			break;
		}
		return gravity;
	}

}
