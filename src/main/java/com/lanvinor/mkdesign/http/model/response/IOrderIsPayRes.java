/*
 * Response whose boolean Value tells whether an order has been paid.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;

/**
 * 获取订单是否支付信息
 */
public class IOrderIsPayRes extends BaseResponse{

    @Expose
    public boolean Value;// 默认为false 是否支付通过
}
