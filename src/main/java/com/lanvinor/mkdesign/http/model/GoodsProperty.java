/*
 * One selectable option. Cart.createAttr reads its Name as the color name.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GoodsProperty implements Serializable {
	@Expose
	public String Name;
	@Expose
	public String ColorVal;
	@Expose
	public int DelimitId;
	@Expose
	public String ColorFileUrl;
}
