/*
 * Holds a Filter number, a page of StyleExt entries in List, and the PageModel describing that
 * page.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class StyleFilterExt implements Serializable {
	@Expose
	public int Filter;
	@Expose
	public ArrayList<StyleExt> List;
	@Expose
	public PageModel PageModel;
}
