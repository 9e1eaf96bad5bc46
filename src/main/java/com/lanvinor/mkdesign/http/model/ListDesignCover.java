/*
 * One cover picture of a design, linked by DesignId, with a Sort value, a boolean IsLoad and
 * UpdateTime parsed as a Date.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

public class ListDesignCover implements Serializable {
	@Expose
	public String DesignPicId;
	@Expose
	public String DesignId;
	@Expose
	public String ImgFile;
	@Expose
	public String UrlSource;
	@Expose
	public Date UpdateTime;
	@Expose
	public String UpdateAccount;
	@Expose
	public int Sort;
	@Expose
	public boolean IsLoad;

}
