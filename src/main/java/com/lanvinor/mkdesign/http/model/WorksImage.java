package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Gson-mapped works image holding its works id, save id, file URL and a count.
 */
public class WorksImage implements Serializable {

	@Expose
	public String WorksId;
	@Expose
	public String SaveId;
	@Expose
	public String FileUrl;
	@Expose
	public int num;

}
