/*
 * One product style template: image, mask and contour URLs, a float placement box X, Y, W and H,
 * and StylePic, StyleTxt and StyleMiniImg lists. Unlike StyleExt, it exposes OverlayOutUrl.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsStyle implements Serializable {
	@Expose
	public String Dpi;
	/**
	 * Image file url.
	 */
	@Expose
	public String ProductUrl;
	@Expose
	public float W;
	@Expose
	public float H;
	@Expose
	public float X;
	@Expose
	public float Y;
	@Expose
	public String MaskFileUrl;
	@Expose
	public String ContourUrl;
	@Expose
	public ArrayList<StylePic> PicList;
	@Expose
	public ArrayList<StyleTxt> TxtList;
	@Expose
	public ArrayList<StyleMiniImg> MiniImgList;
	@Expose
	public String OverlayOutUrl;
}
