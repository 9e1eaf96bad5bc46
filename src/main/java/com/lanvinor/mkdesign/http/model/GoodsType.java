/*
 * One goods tab with a Name, a numeric TabsId, two image URLs and a list of strings.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsType implements Serializable {
	@Expose
	public String Name;
	@Expose
	public int TabsId;
	@Expose
	public String TabsImgUrl;
	@Expose
	public String TabsImgUrl2;
	@Expose
	public ArrayList<String> List;
}
