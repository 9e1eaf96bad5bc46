/*
 * Holds a WeChat Pay result as an inner xml object of strings such as prepay_id and return_code.
 * The snake-case field names are what Gson binds by, so renaming a field changes which entry it
 * reads.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;

/**
 * 微信支付XML 返回对象
 */
public class WeChatXML {

    public XML xml;

    public class XML {
        @Expose
        public String appid;
        @Expose
        public String mch_id;
        @Expose
        public String nonce_str;
        @Expose
        public String prepay_id;
        @Expose
        public String result_code;
        @Expose
        public String return_code;
        @Expose
        public String return_msg;
        @Expose
        public String sign;
        @Expose
        public String trade_type;
    }
}
