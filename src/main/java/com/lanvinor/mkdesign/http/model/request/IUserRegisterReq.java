/*
 * Builds a registration request from a login name, a password and a mail address.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 用户注册 请求对象
 */
public class IUserRegisterReq extends BaseRequest {

    public IUserRegisterReq(String loginName, String pwd, String mail) {
        put("LoginName", loginName);
        // NickName is not a separate argument. It receives the same loginName, so both keys carry
        // one value.
        put("NickName", loginName);
        put("Pwd", pwd);
        put("Mail", mail);
    }
}
