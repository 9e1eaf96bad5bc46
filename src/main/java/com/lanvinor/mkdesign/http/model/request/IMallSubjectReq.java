package com.lanvinor.mkdesign.http.model.request;

/**
 * 商品专题接口
 */
public class IMallSubjectReq extends BaseRequest {

	/**
	 * 
	 * @param subjectId
	 *            专题ID
	 * @param pageIndex
	 *            页码
	 * @param tabsId
	 *            标签ID，-1时不传
	 */
	public IMallSubjectReq(String subjectId, int pageIndex, int tabsId) {
		put("subjectId", subjectId);
		put("pageIndex", pageIndex);
		put("pageSize", 20);
		// A value of -1 means no tab filter, so the tabsId key is left out entirely.
		if (tabsId != -1) {
			put("tabsId", tabsId);
		}
	}
}
