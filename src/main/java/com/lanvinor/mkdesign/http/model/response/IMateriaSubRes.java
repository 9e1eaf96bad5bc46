/*
 * Paged sub-material response: the inner IMateriaSubMode pairs a PageModel with a list of
 * PhotoInfo items.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.PageModel;
import com.lanvinor.mkdesign.http.model.PhotoInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**素材列表 响应对象*/
public class IMateriaSubRes extends BaseResponse {
	@Expose
	public IMateriaSubMode Value;// 信息对象
	
	public class IMateriaSubMode implements Serializable{
		@Expose
		public PageModel PageModel;// 分页
		@Expose
		public ArrayList<PhotoInfo> List;// 对象集合
		
	}
}
