package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsSku implements Serializable {
	@Expose
	public String SkuId;
	@Expose
	public String GoodsId;
	@Expose
	public String Name;
	@Expose
	public int ColorId;
	@Expose
	public int BuildId;
	/**
	 * Weight is an int here, while Cart.Weight is a float.
	 */
	@Expose
	public int Weight;
	/**
	 * Skus Region{@link #SkuRegion}
	 */
	@Expose
	public ArrayList<SkuRegion> Workspaces;
	@Expose
	public float Price;
	
	/**
	 * Inner class: instances keep a reference to their GoodsSku. X, Y, W and H are ints, unlike
	 * the float geometry in GoodsStyle.
	 */
	public class SkuRegion implements Serializable {
		/**
		 * Region Left-Top Point X.
		 */
		@Expose
		public int X;
		/**
		 * Region Left-Top Point Y.
		 */
		@Expose
		public int Y;
		 @Expose
		public int W;
		 @Expose
		public int H;
		 /**
		  * cover color url.
		  */
		 @Expose
		 public String CoverFileUrl;
		 /**
		  * mask image url
		  */
		 @Expose
		 public String MaskFileUrl;
		 /**
		  * Background image url.
		  */
		 @Expose
		 public String ImgFileUrl;
		 @Expose
		 public float Margin;
		 /**
		  * Resolution.
		  */
		 @Expose
		 public String Dpi;
	}
}
