/*
 * Builds an upload request for a smart-design image from a save id and base64 image text, plus a
 * fixed flag.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 上传智能设计图
 */
public class IUploadDesignReq extends BaseRequest {

    public IUploadDesignReq(String saveId, String base64) {
        put("saveId", saveId);
        // flag is always 50 here, the same value IWorksImageReq sends, and callers cannot change
        // it.
        put("flag", 50);
        put("base64", base64);
    }
}
