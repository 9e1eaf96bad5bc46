package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class WorksUserExt implements Serializable {

	@Expose
	public String WorksId;
	@Expose
	public String UserId;
	@Expose
	public String GoodsId;
	@Expose
	public int Color;
	@Expose
	public float Price;
	@Expose
	public int State;
	@Expose
	public ArrayList<WorksImage> Source;
	public GoodsSku sku;

}
