/*
 * One tracking entry. Unlike BJson.RecentExpress, Ftime stays a String, and the class is not
 * Serializable.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

public class LogisticsDetail {

	@Expose()
	public String DetailsId;

	@Expose()
	public String OrderId;

	@Expose()
	public String IsLoad;

	@Expose()
	public String Time;

	@Expose()
	public String Ftime;

	@Expose()
	public String Context;

}
