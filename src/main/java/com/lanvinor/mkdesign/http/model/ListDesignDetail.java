/*
 * One detail entry of a design, linked by DesignId. It holds introduction text and an image,
 * integer W and L values, a Sort order and a boolean IsLoad.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

public class ListDesignDetail implements Serializable {

	@Expose
	public String ID;
	@Expose
	public String DesignId;
	@Expose
	public String IntroductionImg;
	@Expose
	public String Introduction;
	@Expose
	public String UrlSource;
	@Expose
	public Date UpdateTime;
	@Expose
	public String UpdateAccount;
	@Expose
	public int Sort;
	@Expose
	public int W;
	@Expose
	public int L;
	@Expose
	public boolean IsLoad;

}
