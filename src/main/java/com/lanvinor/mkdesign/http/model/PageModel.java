/*
 * Paging numbers the server sends with a list. StyleFilterExt carries one.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PageModel implements Serializable {
	@Expose
	public int PageCount;
	@Expose
	public int StartIndex;
	@Expose
	public int PageSize;
	@Expose
	public int Count;
	@Expose
	public int PageIndex;
}
