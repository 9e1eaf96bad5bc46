/*
 * Builds a request to delete one work, identified by its id.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 删除作品 请求对象
 */
public class IWorksDeleteReq extends BaseRequest {

    public IWorksDeleteReq(String worksId) {
        put("worksId", worksId);
    }
}
