/*
 * Payment response whose Value uses the nested BJson.Primary type rather than BJson itself.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.BJson;

/**
 * 支付订单
 */
public class IOrderPayRes extends BaseResponse {

    @Expose
    public BJson.Primary Value;// 信息对象
}
