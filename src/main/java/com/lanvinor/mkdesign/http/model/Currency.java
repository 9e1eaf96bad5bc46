/*
 * One currency with its name, symbol, code id and a standard flag.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Currency implements Serializable {
	@Expose
	public String Name;
	@Expose
	public String Symbol;
	@Expose
	public int IsStandard;
	@Expose
	public int CurrencyCodeId;
	
	/**
	 * Only the value 1 counts as standard; 0 or any other number gives false.
	 */
	public boolean isStandard(){return IsStandard==1;}
}
