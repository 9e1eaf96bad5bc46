package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 此类用于包裹图片对象。
 */
public class StyleMiniImg implements Serializable {

	/** 多副图片的X轴坐标 **/
	@Expose
	public float X;
	/** 多副图片的Y轴坐标 **/
	@Expose
	public float Y;
	/** 多副图片的宽 **/
	@Expose
	public float W;
	/** 多副图片的高 **/
	@Expose
	public float H;
	/** 多副图片的路径 **/
	@Expose
	public String ImgFlieUrl;

}
