/*
 * Response whose Value is a string of WeChat Pay XML.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;

/**
 * 创建微信支付订单
 */
public class IOrderPayWechatpayRes extends BaseResponse{

    @Expose
    public String Value;// XML数据
}
