/*
 * Paged material-list response: the inner IMateriaMode pairs a PageModel with a list of IMateria
 * items.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.IMateria;
import com.lanvinor.mkdesign.http.model.PageModel;

import java.io.Serializable;
import java.util.ArrayList;

/**素材列表 响应对象*/
public class IMateriaRes extends BaseResponse {
	@Expose
	public IMateriaMode Value;// 信息对象
	
	public class IMateriaMode implements Serializable{
		@Expose
		public PageModel PageModel;// 页面信息对象
		@Expose
		public ArrayList<IMateria> List;// 素材对象集合
		
	}
}
