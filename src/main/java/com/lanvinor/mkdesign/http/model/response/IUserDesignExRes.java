/*
 * Paged response listing a user's design accessories as DesignWorksUserExt items.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.DesignWorksUserExt;
import com.lanvinor.mkdesign.http.model.PageModel;

import java.util.ArrayList;

/** 用户设计图列表配饰  响应对象*/
public class IUserDesignExRes extends BaseResponse{

	@Expose
	public IUserDesignEx Value;// 信息对象
	
	public class IUserDesignEx {
		@Expose
		public PageModel PageModel;// 页面信息对象
		@Expose
		public ArrayList<DesignWorksUserExt> List;// 作品配饰对象集合
		
	}
}
