package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StylePic implements Serializable {
	/** 当前位置距离容器的X轴 **/
	@Expose
	public int X;
	/** 当前位置距离容器的Y轴 **/
	@Expose
	public int Y;
	/** 当前图片的宽 **/
	@Expose
	public int W;
	/** 当前图片的高度 **/
	@Expose
	public int H;
	/** 图片的模板路径 **/
	@Expose
	public String MaskFileUrl;

	/**
	 * 检测坐标点是否在图片中
	 * 
	 * @param scale
	 *            缩放比例
	 * @param x
	 *            坐标点1
	 * @param y
	 *            坐标点2
	 */
	public boolean isInArea(float scale, float x, float y) {
		// The stored box is divided by the display scale and rounded. With scale 2, X=100 and
		// W=50, the accepted x range is 50 to 75, edges included.
		int lx = Math.round(X / scale);
		int ly = Math.round(Y / scale);
		int hx = lx + Math.round(W / scale);
		int hy = ly + Math.round(H / scale);

		return (x >= lx && x <= hx && y >= ly && y <= hy);
	}

}
