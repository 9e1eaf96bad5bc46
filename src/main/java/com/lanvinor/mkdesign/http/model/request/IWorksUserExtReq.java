/*
 * Builds a request that creates a work for a goods id, using the chosen color and build values.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 作品创建并开始设计 请求对象
 */
public class IWorksUserExtReq extends BaseRequest {

    public IWorksUserExtReq(int color,
                            int build,
                            String goodsId) {
        put("color", color);
        put("build", build);
        // userImgNum is always sent as 0, and no argument can change it.
        put("userImgNum", 0);
        put("GoodsId", goodsId);
    }
}
