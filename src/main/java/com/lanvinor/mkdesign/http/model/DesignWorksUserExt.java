/*
 * Bundles a design work's Name, shop count SumShops, like state IsLike, a WorkDesignUserExt record
 * and its detail and cover lists.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class DesignWorksUserExt implements Serializable {
	@Expose
	public int SumShops;
	@Expose
	public WorkDesignUserExt WorkDesignUserExt;
	@Expose
	public String Name;
	@Expose
	public ArrayList<ListDesignDetail> ListDesignDetail;
	@Expose
	public ArrayList<ListDesignCover> ListDesignCover;
	@Expose
	public boolean IsLike;

}
