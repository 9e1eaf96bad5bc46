/*
 * Response whose Value is the Alipay order string.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;

/**
 * 创建支付宝订单
 */
public class IOrderPayAlipayRes extends BaseResponse{

    @Expose
    public String Value;/** 支付宝订单信息 */
}
