/*
 * Builds a paged request for one user's smart designs, with pageSize fixed at 20.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 用户智能设计 请求对象
 */
public class IUserDesignReq extends BaseRequest {

    public IUserDesignReq(String uid, int pageIndex) {
        put("uid", uid);
        put("pageIndex", pageIndex);
        put("pageSize", 20);
    }
}
