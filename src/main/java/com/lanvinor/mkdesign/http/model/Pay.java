/*
 * Plain holder for one item being paid for. It carries no Gson annotations and is filled and read
 * through getters and setters. It groups ids for works, cart, SKU and design with the name, price,
 * weight, quantity, color name, images and GoodsSku.
 */
package com.lanvinor.mkdesign.http.model;

import java.util.ArrayList;

public class Pay {

	private String WorksId;
	public String getWorksId() {
		return WorksId;
	}

	public void setWorksId(String worksId) {
		WorksId = worksId;
	}

	private String CartId;

	public String getCartId() {
		return CartId;
	}

	public void setCartId(String cartId) {
		CartId = cartId;
	}

	private String goodsName;
	/**
	 * Stored as a float, like Cart.Price.
	 */
	private float goodsPrice;
	private float weight;

	/**
	 * Has no access modifier, so classes in this package can also reach it directly.
	 */
	ArrayList<String> ImgList;
	/**
	 * Public, and also reachable through getSku and setSku; both paths read and write the same
	 * field.
	 */
	public GoodsSku sku;
	
	private int Num;
	private String colorName;

	private String SkuId;
	private String DesignId;
	
	public float getGoodsPrice() {
		return goodsPrice;
	}
	
	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}
	
	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public ArrayList<String> getImgList() {
		return ImgList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list also show up here.
	 */
	public void setImgList(ArrayList<String> imgList) {
		this.ImgList = imgList;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public GoodsSku getSku() {
		return sku;
	}

	public void setSku(GoodsSku sku) {
		this.sku = sku;
	}

	public int getNum() {
		return Num;
	}

	public void setNum(int num) {
		this.Num = num;
	}

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public String getSkuId() {
		return SkuId;
	}

	public void setSkuId(String skuId) {
		SkuId = skuId;
	}

	public String getDesignId() {
		return DesignId;
	}

	public void setDesignId(String designId) {
		DesignId = designId;
	}

}
