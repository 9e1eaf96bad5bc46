/*
 * Models an order as the server returns it: the user, the order header in Primary, the item lines
 * in Detailed, a delivery address in Logistics and the latest shipping entry in RecentExpress. All
 * nested types are inner classes that are Serializable. Only Detailed has behaviour: createAttr
 * resolves the line's GoodsSku through GoodsRepository and keeps it for later calls.
 */
package com.lanvinor.mkdesign.http.model;

import android.content.Context;

import app.data.GoodsRepository;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class BJson implements Serializable {
	@Expose
	public UserInfo User;
	@Expose
	public Primary Primary;
	@Expose
	public ArrayList<Detailed> Detailed;
	@Expose
	public Logistics Logistics;
	@Expose
	public RecentExpress RecentExpress;
	
	/**
	 * Ftime is parsed into a Date, while Time stays a raw string.
	 */
	public class RecentExpress implements Serializable {
		@Expose
		public String DetailsId;
		@Expose
		public String OrderId;
		@Expose
		public String Version;
		@Expose
		public String Context;
		@Expose
		public String Time;
		@Expose
		public Date Ftime;
	}
	
	public class Logistics implements Serializable {
		@Expose
		public String UserId;
		@Expose
		public String FirstName;
		@Expose
		public String LastName;
		@Expose
		public String City;
		@Expose
		public String CountryId;
		@Expose
		public String Area;
		@Expose
		public String Villages;
		@Expose
		public String Phone;
		@Expose
		public String Address1;
		@Expose
		public String Address2;
		@Expose
		public String ConfigTitle;
	}
	
	public class Detailed implements Serializable {
		@Expose
		public String CartId;
		@Expose
		public String DesignId;
		@Expose
		public float Price;
		@Expose
		public String UserId;
		@Expose
		public ArrayList<String> SourceImgList;
		@Expose
		public int ColorId;
		@Expose
		public String SkuId;
		@Expose
		public int Num;
		@Expose
		public String GoodsId;
		@Expose
		public String Title;
		
		/**
		 * Not exposed, so it is filled on the client by createAttr rather than read from JSON.
		 */
		public GoodsSku skuAttr;
		/**
		 * Looks the SKU up only while skuAttr is null. A found SKU is cached, so later calls do
		 * nothing; a null result means the next call tries again.
		 */
		public void createAttr(Context act) {
			if (skuAttr == null) {
				skuAttr = GoodsRepository.getInstance().getGoodsSku(act, GoodsId, SkuId);
			}
		}
	}
	
	/**
	 * Order header carrying the amounts PayMoney, PayPostage and Reduction, an int Status and
	 * PostTime parsed as a Date.
	 */
	public class Primary implements Serializable {
		@Expose
		public String PrimaryId;
		@Expose
		public String Serial;
		@Expose
		public Date PostTime;
		@Expose
		public String UserId;
		@Expose
		public float PayMoney;
		@Expose
		public float PayPostage;
		@Expose
		public int Status;
		@Expose
		public float Reduction;
		@Expose
		public String Tip;
	}
}
