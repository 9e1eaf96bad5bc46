/*
 * Paged order-list response: Value holds a PageModel and a list of BJson orders. The class also
 * defines integer order-status codes from 0 to 8.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.BJson;
import com.lanvinor.mkdesign.http.model.PageModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 返回订单的列表
 */
public class IOrderListRes extends BaseResponse {

    /**
     * The codes run NoPay 1, Payed 2, Confirm 3, Send 4, Finish 5, TimeOut 6, Close 7, Printed 8,
     * and New 0. The value 0 is also the default of any int field that is never set.
     */
    public static final int NSOrderStatusNoPay = 1;
    public static final int NSOrderStatusPayed = 2;
    public static final int NSOrderStatusConfirm = 3;
    public static final int NSOrderStatusSend = 4;
    public static final int NSOrderStatusFinish = 5;
    public static final int NSOrderStatusTimeOut = 6;
    public static final int NSOrderStatusClose = 7;
    public static final int NSOrderStatusPrinted = 8;
    public static final int NSOrderStatusNew = 0;

    @Expose
    public AJson Value;

    public class AJson implements Serializable {
        @Expose
        public PageModel PageModel;

        @Expose
        public ArrayList<BJson> List;
    }
}
