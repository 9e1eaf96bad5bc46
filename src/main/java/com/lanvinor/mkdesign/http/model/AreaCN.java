/*
 * One named region with an optional list of child regions, which together form a tree.
 */
package com.lanvinor.mkdesign.http.model;

import java.util.ArrayList;

public class AreaCN {

	public String name;
	
	public ArrayList<AreaCN> sub;

	/**
	 * A node counts as a leaf when sub is null or holds no entries.
	 */
	public boolean isEmpty() {
		
		return sub == null || sub.size() == 0;
	}
	
}
