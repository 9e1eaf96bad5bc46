/*
 * Builds a password-recovery request that carries only the email.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 密码找回 请求对象
 */
public class IUserPwdRetrieveReq extends BaseRequest {

    public IUserPwdRetrieveReq(String email) {
        put("email", email);
    }
}
