/*
 * Requests one page of mask images for a pattern and DPI string, with the page size taken from
 * AppConfig.pageSize.
 */
package com.lanvinor.mkdesign.http.model.request;

import app.api.AppConfig;

/**
 * 图样列表条件请求
 */
public class IImageMaskReq extends BaseRequest {

	public IImageMaskReq(int page, int pattern, String wkDpi) {

		put("pagesize", AppConfig.pageSize);// 每页显示条数
		put("pageindex", page);// 页码
		put("pattern", pattern); // 图样样式
		put("wkDpi", wkDpi);

	}
}
