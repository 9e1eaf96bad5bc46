/*
 * Holds coupon amounts: Value combines a coupon list, a map from coupon code to amount, and a
 * share text. findCouponMoney matches the first listed coupon's code against the map.
 * findCouponMoneys and findCouponCode take the map's first entry, and findCouponTitle looks up the
 * list entry for that code. Every helper dereferences CouponMoney, and findCouponMoney and
 * findCouponTitle also read Coupon, so those must be set before calling them.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.CouponMoney;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Map.Entry;

/**优惠券金额 响应对象*/
public class ICouponMoneyRes extends BaseResponse{
	@Expose
	public ICouponMoneyMode Value;// 信息对象
	
	public class ICouponMoneyMode implements Serializable{
		@Expose
		public ArrayList<CouponMoney> Coupon;// 优惠券列表信息
		@Expose
		public Map<String,Float> CouponMoney;// 每个优惠券对应金额
		@Expose
		public String ShareDescription;// 分享描述
		
		/**
		 * 获取第一张优惠券的金额
		 */
		public float findCouponMoney(){
			// Coupon must hold at least one element, or get(0) throws IndexOutOfBoundsException.
			String key = Coupon.get(0).CouponCode;
			float value = 0;
			// Walks the map and compares keys with equals, returning 0 if no key matches. Example:
			// Coupon[0] has code "A" and the map is {"B":5, "A":3}, so the result is 3.
			for (Entry<String, Float> entry : CouponMoney.entrySet()) {
			    String mapKey = entry.getKey();
			    if(mapKey.equals(key)){
			    	// The Float is unboxed here, so a null amount stored in the map would throw
			    	// NullPointerException.
			    	value = entry.getValue();
			    	break;
			    }
			}
			return value;
		}
		/**
		 * 获取优惠券金额
		 */
		public float findCouponMoneys(){
			float value = 0;
			// Returns the value of whichever entry the map's iterator yields first, or 0 for an
			// empty map. Which entry comes first depends on the map's iteration order.
			for (Entry<String, Float> entry : CouponMoney.entrySet()) {
			    value = entry.getValue();
			    break;
			}
			return value;
		}
		/**
		 * 获取优惠券码
		 */
		public String findCouponCode(){
			String mkey = null;
			// Uses the same first-entry rule as findCouponMoneys, so for an unchanged map the code
			// and the amount come from one entry. An empty map gives null.
			for (Entry<String, Float> entry : CouponMoney.entrySet()) {
			    mkey = entry.getKey();
			    break;
			}
			return mkey;
		}
		/**
		 * 获取优惠券名称
		 */
		public String findCouponTitle(){
			// If CouponMoney is empty, key is null and key.equals below throws
			// NullPointerException, so the map must be non-empty.
			String key = findCouponCode();
			String value = null;
			int size = Coupon.size();
			// Returns the Title of the first list entry whose CouponCode equals the map's first
			// key, or null if no entry matches.
			for(int i=0;i<size;i++){
				if(key.equals(Coupon.get(i).CouponCode)){
					value = Coupon.get(i).Title;
					break;
				}
			}
			return value;
		}
	}
}
