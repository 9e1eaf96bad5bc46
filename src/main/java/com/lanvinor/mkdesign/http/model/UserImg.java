package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Gson-mapped record of one user image, linking a file URL to save, works and source ids, with a
 * type, a count and a loaded flag.
 */
public class UserImg implements Serializable {

	@Expose
	public String SaveId;
	@Expose
	public String WorksId;
	@Expose
	public String SourceId;
	@Expose
	public String FileUrl;
	@Expose
	public String UrlSource;
	@Expose
	public int Types;
	@Expose
	public int Num;
	@Expose
	public boolean IsLoad;

}
