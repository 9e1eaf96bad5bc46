/*
 * Holds one exposed string, PrimaryTicks. The class is not Serializable.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

public class ShareCouponInfo {
	@Expose
	public String PrimaryTicks;
}
