/*
 * A product with display images and its list of SKUs. Each lookup helper scans Sku in order and
 * returns the first match. When Sku is null or nothing matches, the helpers return null, or -1 for
 * an index.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class Goods implements Serializable {
	@Expose
	public String GoodsId;
	@Expose
	public String Title;
	@Expose
	public String Description;
	/**
	 * Image Width
	 */
	@Expose
	public int W;
	/**
	 * Image height
	 */
	@Expose
	public int H;
	/**
	 * Goods show image url
	 */
	@Expose
	public String ShowFileUrl;
	@Expose
	public String ShowFileUrl2;
	@Expose
	public ArrayList<GoodsSku> Sku;
	
	/**
	 * pos must not be negative. A negative value passes the size check, and Sku.get then throws.
	 */
	public GoodsSku getGoodsSku(int pos) {
		if(Sku != null && Sku.size()>pos) {
			return Sku.get(pos);
		}
		return null;
	}
	
	/**
	 * skuId must not be null when Sku has entries, because equals is called on it.
	 */
	public GoodsSku getGoodsSku(String skuId) {
		if(Sku != null) {
			int size = Sku.size();
			for(int i=0; i<size; i++) {
				GoodsSku it = Sku.get(i);
				if(skuId.equals(it.SkuId)) {
					return it;
				}
			}
		}
		return null;
	}
	
	/**
	 * Indexes follow the same order as getGoodsSku(int), so a found index fetches the same SKU
	 * back.
	 */
	public int getSkuIndex(String skuId) {
		if(Sku != null) {
			int size = Sku.size();
			for(int i=0; i<size; i++) {
				GoodsSku it = Sku.get(i);
				if(skuId.equals(it.SkuId)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * If several SKUs share a ColorId, the earliest one in the list wins.
	 */
	public GoodsSku getSkuFromColorId(int colorId) {
		if(Sku != null) {
			int size = Sku.size();
			for(int i=0; i<size; i++) {
				GoodsSku it = Sku.get(i);
				if(colorId == it.ColorId) {
					return it;
				}
			}
		}
		return null;
	}
	
}
