/*
 * Builds the parameters for a paged recommended-works list request, with an optional tab filter.
 */
package com.lanvinor.mkdesign.http.model.request;

/** 
 * 推荐作品列表 请求对象 
 */
public class IRecommendReq extends BaseRequest {

	public IRecommendReq(int tabsId,int pageIndex){
		// A tabsId of -1 means no tab filter, so the key is left out entirely. Any other value,
		// including 0, is sent as tabsId.
		if(tabsId!=-1){
			put("tabsId", tabsId);
		}
		// pageIndex is passed through as given. pageSize is fixed at 20 and no argument changes
		// it, so callers page by stepping pageIndex alone.
		put("pageIndex", pageIndex);
		put("pageSize", 20);
	}
	
}
