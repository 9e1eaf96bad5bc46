/*
 * A style template variant with Filter and Anomaly integers, image and mask URLs, and picture,
 * text and small-image lists.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class StyleExt implements Serializable {
	@Expose
	public String DefaultImgUrl;
	/**
	 * Image file url.
	 */
	@Expose
	public String ProductUrl;
	@Expose
	public String MaskFileUrl;
	public String OverlayOutUrl;
	@Expose
	public String Dpi;
	@Expose
	public int Filter;
	@Expose
	public int Anomaly;
	@Expose
	public ArrayList<StylePic> PicList;
	@Expose
	public ArrayList<StyleTxt> TxtList;
	@Expose
	public ArrayList<StyleMiniImg> MiniImgList;
}
