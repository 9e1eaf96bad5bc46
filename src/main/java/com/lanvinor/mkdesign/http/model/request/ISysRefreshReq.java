/*
 * Builds a works-refresh request keyed on a publish time, and carries a separate refreshFlag field
 * alongside it.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 刷新作品
 */
public class ISysRefreshReq extends BaseRequest {

    public ISysRefreshReq(String pubTime) {
        // The key is spelled "Pubtime" with a capital P, unlike the parameter name, and must keep
        // that spelling.
        put("Pubtime", pubTime);
    }

    /**
     * refreshFlag is an ordinary field and is never handed to put, so it stays on the object but
     * is not one of its put parameters.
     */
    public int refreshFlag;// 刷新标识
}
