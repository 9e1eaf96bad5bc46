/*
 * Response listing payment methods, where each PayMode carries an id, a name and a description
 * string.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 支付方式列表
 */
public class IPayModeRes extends BaseResponse {

    @Expose
    public ArrayList<PayMode> Value;

    public class PayMode implements Serializable {

        @Expose
        public String PayModeId;// 支付方式id
        @Expose
        public String Name;// 支付方式名称
        @Expose
        public String Des;// 支付方式描述
    }
}
