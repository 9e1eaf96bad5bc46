/*
 * Builds a login request in which the mail argument is sent under the LoginName key, next to Pwd.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 用户登录 请求对象
 */
public class IUserLoginReq extends BaseRequest {

    public IUserLoginReq(String mail, String pwd) {
        put("LoginName", mail);
        put("Pwd", pwd);
    }
}
