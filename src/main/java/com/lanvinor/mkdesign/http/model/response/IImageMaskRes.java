/*
 * Response wrapper whose Value is a StyleFilterExt.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.StyleFilterExt;

/**
 * 获取风格对应素材 响应对象
 */
public class IImageMaskRes extends BaseResponse{

    @Expose
    public StyleFilterExt Value;

}
