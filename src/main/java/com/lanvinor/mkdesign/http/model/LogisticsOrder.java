/*
 * A shipment tracking record holding its LogisticsDetail entries in Details. Every scalar field,
 * including flags and CreateTime, is a raw String that callers must parse themselves. The class is
 * not Serializable.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class LogisticsOrder {

	@Expose()
	public String OrderId;

	@Expose()
	public String Status;

	@Expose()
	public String ToAddress;

	@Expose()
	public ArrayList<LogisticsDetail> Details;

	@Expose()
	public String IsSubscibe;

	@Expose()
	public String State;

	@Expose()
	public String Number;

	@Expose()
	public String OrderCode;

	@Expose()
	public String FromAddress;

	@Expose()
	public String Remark;

	@Expose()
	public String IsLoad;

	@Expose()
	public String CreateTime;

	@Expose()
	public String Message;

	@Expose()
	public String IsState;

	@Expose()
	public String Company;

}
