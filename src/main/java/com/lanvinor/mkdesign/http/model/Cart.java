/*
 * One cart line as the server sends it: ids, unit Price, DesignPrice, quantity, weight and images.
 * createAttr then builds a client-side CGoodsSkuAttr with the goods name, SKU, color name and a
 * price string ready for display.
 */
package com.lanvinor.mkdesign.http.model;

import android.content.Context;

import app.data.GoodsRepository;

import app.base.PriceUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class Cart implements Serializable {
	
	@Expose
	public String CartId;
	
	@Expose
	public String DesignId;
	
	@Expose
	public float Price;
	
	@Expose
	public String UserId;
	
	@Expose
	public int ColorId;
	
	@Expose
	public int Num;
	
	@Expose
	public ArrayList<String> ImgList;
	
	@Expose
	public String GoodsId;
	
	@Expose
	public String SkuId;
	
	@Expose
	public float Weight;
	
	@Expose
	public float DesignPrice;
	
	/**
	 * Not exposed; stays null until createAttr builds it.
	 */
	public CGoodsSkuAttr attr;

	/**
	 * Replaces attr on every call. goodsName and sku are set only when the goods lookup succeeds,
	 * and colorName only when the color lookup succeeds. sPrice is always set: for example, Price
	 * 10.5 with DesignPrice 2 gives the currency symbol followed by PriceUtils' formatting of
	 * 12.5.
	 */
	public void createAttr(Context aty){
		attr = new CGoodsSkuAttr();
		Goods goods = GoodsRepository.getInstance().getGoods(aty, GoodsId);
		if(goods != null) {
			attr.goodsName = goods.Title;
			attr.sku = goods.getGoodsSku(SkuId);
		}
		GoodsProperty propertyColor = GoodsRepository.getInstance().getColorProperty(aty, ColorId);
		if(propertyColor != null) {
			attr.colorName = propertyColor.Name;
		}
		attr.sPrice= GoodsRepository.getInstance().getCurrencySymbol(aty)+ PriceUtils.formatPrice(Price+DesignPrice);
	}
	
	public class CGoodsSkuAttr implements Serializable {
		public String colorName;
		public String goodsName;
		public String sPrice;
		public GoodsSku sku;
	}
}
