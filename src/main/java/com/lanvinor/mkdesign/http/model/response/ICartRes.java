/*
 * Response wrapper whose Value is a list of Cart entries.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.Cart;

import java.util.ArrayList;

/**购物车列表 响应对象*/
public class ICartRes extends BaseResponse{
	@Expose
	public ArrayList<Cart> Value;// 信息对象
}
