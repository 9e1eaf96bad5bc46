/*
 * One region record from the server. AddressInfo.findCountryName reads its Name after looking the
 * region up by id.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AreaNode implements Serializable {
	@Expose
	public String AreaId;
	
	@Expose
	public String SuperiorsId;
	
	@Expose
	public String Name;
}
