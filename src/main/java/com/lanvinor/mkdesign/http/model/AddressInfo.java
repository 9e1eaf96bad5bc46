/*
 * Holds one postal address exchanged with the server, plus a CountryName filled in on the client.
 * findCountryName looks up CountryId in GoodsRepository's area data and copies that node's Name
 * into CountryName. If no node matches, CountryName keeps whatever value it already had.
 */
package com.lanvinor.mkdesign.http.model;

import android.content.Context;

import app.data.GoodsRepository;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AddressInfo implements Serializable {

	/**
	 * country
	 */
	public String CountryName;
	/**
	 * Call this only after CountryId is set. The lookup uses the application context, not the
	 * context passed in.
	 */
	public void findCountryName(Context context){
		AreaNode node= GoodsRepository.getInstance().getAreaNode(context.getApplicationContext(), CountryId);
		if (node!=null){
			CountryName=node.Name;
		}
	}
	
	@Expose
	public String UserId;

	/**
	 * Address Id.
	 */
	@Expose
	public String AddressId;
	@Expose
	public String CompanyName;
	@Expose
	public String FirstName;
	@Expose
	public String LastName;
	@Expose
	public String Telephone;
	@Expose
	public String Phone;
	/**
	 * Address regions. such as state.
	 */
	@Expose
	public String Area;
	/**
	 * Address region details.such as county.
	 */
	@Expose
	public String Villages;
	
	@Expose
	public String City;
	
	@Expose
	public String CountryId;
	
	@Expose
	public String Address1;
	@Expose
	public String Address2;
	
	@Expose
	public String ZipCode;
	
}
