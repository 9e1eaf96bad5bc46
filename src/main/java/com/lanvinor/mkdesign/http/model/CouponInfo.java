/*
 * Coupon summary holding a float Reduction, a Title and an AdUrl, all exposed.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CouponInfo implements Serializable {
	@Expose
	public float Reduction;
	@Expose
	public String Title;
	@Expose
	public String AdUrl;
}
