/*
 * A user's coupon record as the server sends it. Every field is exposed and uses an empty
 * @Expose(), which keeps the defaults for both serializing and deserializing. EndTime and
 * CreatedTime are parsed into Date.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

public class CouponMoney implements Serializable {
	@Expose()
	public String UserId;

	@Expose()
	public int Type;

	@Expose()
	public String Title;

	@Expose()
	public float Reduction;

	@Expose()
	public float Discount;

	@Expose()
	public int Consumption;

	@Expose()
	public Date EndTime;

	@Expose()
	public int Status;

	@Expose()
	public String CouponCode;

	@Expose()
	public int UseNum;

	@Expose()
	public int LimitNum;

	@Expose()
	public String CouponDescription;

	/**
	 * Kept as a String here, unlike the boolean IsLoad in other models.
	 */
	@Expose()
	public String IsLoad;

	@Expose()
	public Date CreatedTime;

}
