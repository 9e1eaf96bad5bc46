/*
 * Pairs a cart entry id with a quantity, both exposed for JSON.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderCoupon implements Serializable {
	@Expose
	public String CartId;
	@Expose
	public int Num;
}
