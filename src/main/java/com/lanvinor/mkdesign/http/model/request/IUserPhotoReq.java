/*
 * Builds an avatar-change request: uid goes under UserId and the image file id goes under
 * FileCode.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 修改用户头像 请求对象
 */
public class IUserPhotoReq extends BaseRequest {

    public IUserPhotoReq(String uid, String ImgFileID) {
        put("UserId", uid);
        put("FileCode", ImgFileID);
    }
}
