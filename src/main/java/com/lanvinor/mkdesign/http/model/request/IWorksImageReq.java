/*
 * Builds a works-image upload request. It sends the same three keys and the same flag value 50 as
 * IUploadDesignReq, only in a different put order.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 上传作品图片 请求对象
 */
public class IWorksImageReq extends BaseRequest {

    public IWorksImageReq(String saveId, String base64) {
        put("flag", 50);
        put("saveId", saveId);
        put("base64", base64);
    }
}
