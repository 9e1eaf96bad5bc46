/*
 * A shipping configuration with its id, name, title, explanation and float pricing fields. It is a
 * separate type from the nested BJson.Logistics.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Logistics implements Serializable {
	@Expose
	public String ConfigId;
	@Expose
	public String Name;
	@Expose
	public float OpExp;
	@Expose
	public float First;
	@Expose
	public float ContinueEach;
	@Expose
	public float FirstPrice;
	@Expose
	public float ContinuePrice;
	@Expose
	public float Rate;
	@Expose
	public String Title;
	@Expose
	public String Explain;
}
