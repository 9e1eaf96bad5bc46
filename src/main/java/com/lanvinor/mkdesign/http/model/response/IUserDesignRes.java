/*
 * Paged response listing a user's smart-design images as WorksUserExt items.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.PageModel;
import com.lanvinor.mkdesign.http.model.WorksUserExt;

import java.util.ArrayList;

/** 用户智能设计图片列表  响应对象*/
public class IUserDesignRes extends BaseResponse{

	@Expose
	public IUserDesign Value;// 信息对象
	
	public class IUserDesign {
		@Expose
		public PageModel PageModel;// 页面信息对象
		@Expose
		public ArrayList<WorksUserExt> List;// 作品图片对象集合
		
	}
}
