/*
 * A named group of library photos. LibraryNum arrives separately and is never checked against
 * Library's size.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class IMateria implements Serializable {
	@Expose
	public String TypesId;
	@Expose
	public String Name;
	@Expose
	public int LibraryNum;
	@Expose
	public ArrayList<PhotoInfo> Library;

}
