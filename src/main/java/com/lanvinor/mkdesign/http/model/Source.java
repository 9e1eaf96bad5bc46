/*
 * One source file record linked to a WorksId, with its file URL, an integer Types, a SaveId, a
 * count Num and a boolean IsLoad.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Source implements Serializable {
	@Expose
	public String SourceId;
	@Expose
	public String WorksId;
	@Expose
	public String FileUrl;
	@Expose
	public String UrlSource;
	@Expose
	public int Types;
	@Expose
	public String SaveId;
	@Expose
	public boolean IsLoad;
	@Expose
	public int Num;

}
