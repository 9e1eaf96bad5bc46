/*
 * Carries a goods item, its chosen SKU index, a per-SKU colour list, an optional works image and a
 * new/save flag. Instances come only from Builder.builder, which copies the builder's fields and
 * then fills the colour list when it is null or empty. The list is filled from GoodsRepository's
 * colour map, one entry per SKU in SKU order. Builder.copyCreate starts from an existing instance
 * and takes over its list and objects by reference.
 */
package com.lanvinor.mkdesign.http.model;

import android.content.Context;

import app.data.GoodsRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TempGoodsTrans implements Serializable {

	public static final int ACTION_FLAG_NEW = 0; // 新建状态
	public static final int ACTION_FLAG_SAVE = 1; // 修改状态
	/** 商品 **/
	private Goods mGoods;
	/** 偏好 **/
	private ArrayList<GoodsProperty> mColorsProperty;
	/** 已创建的作品 **/
	private WorksImage mWorksImage;
	/** sku **/
	private int mSkuIndex;
	/** 动作标记（新建/修改） **/
	private int mJumpFlag = ACTION_FLAG_NEW;

	private TempGoodsTrans() {
	}

	/**
	 * 初始化参数
	 */
	private void initParams(Context context) {
		// Colour-list setup is the only step, run once by Builder.builder after every field is
		// set.
		initPropertyAndSkuIndex(context);
	}

	public Goods getGoods() {
		return mGoods;
	}

	public WorksImage getWorksImage() {
		return mWorksImage;
	}

	public int getSkuIndex() {
		return mSkuIndex;
	}

	public void setSkuIndex(int index) {
		mSkuIndex = index;
	}

	/**
	 * @return 获取动作标记
	 */
	public int getFlag() {
		return mJumpFlag;
	}

	public ArrayList<GoodsProperty> getColorsList() {
		return mColorsProperty;
	}

	public GoodsProperty getGoodsProperty(int index) {
		GoodsProperty goodsProperty = null;
		// Returns null when the list was never filled or the index is at or past its end.
		if (mColorsProperty != null && mColorsProperty.size() > index) {
			goodsProperty = mColorsProperty.get(index);
		}
		return goodsProperty;
	}

	/**
	 * @return 获取当前SKU
	 */
	public GoodsSku getGoodsSku() {
		if (isHavaGoodsSku()) {
			// An index past the end falls back to the first SKU; for example, index 5 with 3 SKUs
			// returns SKU 0.
			if (mSkuIndex >= mGoods.Sku.size()) {
				return mGoods.Sku.get(0);
			}
			return mGoods.Sku.get(mSkuIndex);
		}
		return null;
	}

	/**
	 * 获取当前sku选定图片颜色
	 */
	public GoodsProperty getColor(GoodsSku sku, Context context) {
		// Looks up the SKU's ColorId in the repository map, giving null when the map is null or
		// has no entry for that id.
		HashMap<Integer, GoodsProperty> colorMap = GoodsRepository.getInstance().getColorMap(context);
		if (colorMap != null) {
			return colorMap.get(sku.ColorId);
		}
		return null;
	}

	/**
	 * 获取当前sku当前区域的规格
	 */
	public GoodsSku.SkuRegion getSkuRegion(int index) {
		// Unlike getGoodsSku, an out-of-range SKU index gives null here rather than SKU 0. The
		// region index is passed straight to get.
		if (isHavaGoodsSku() && mGoods.Sku.size() > mSkuIndex) {
			return mGoods.Sku.get(mSkuIndex).Workspaces.get(index);
		}
		return null;
	}

	/**
	 * @return 是否携带有商品
	 */
	public boolean isHavaGoods() {
		return mGoods != null;
	}

	/**
	 * 是否有当前商品的sku
	 */
	public boolean isHavaGoodsSku() {
		// Reads mGoods.Sku with no null check on mGoods. isWorksImage calls isHavaGoods first, so
		// its && stops before this runs when goods is null.
		return mSkuIndex >= 0 && mGoods.Sku != null;
	}

	/**
	 * 是否有作品
	 */
	public boolean isWorksImage() {
		return isHavaGoods() && isHavaGoodsSku() && mWorksImage != null;
	}

	/**
	 * 根据sku初始化颜色属性列表
	 */
	private void initPropertyAndSkuIndex(Context context) {
		if (mGoods != null && mGoods.Sku != null) {
			// 初始化当前颜色属性
			if (mColorsProperty == null) {
				mColorsProperty = new ArrayList<GoodsProperty>();
			}

			// Only an empty list is filled, so a non-empty list given through
			// setColorsPropertyList is kept as given. Entry i matches SKU i, and a colour id
			// missing from the map adds null.
			if (mColorsProperty.size() == 0) {
				HashMap<Integer, GoodsProperty> color = GoodsRepository.getInstance().getColorMap(context);
				int size = mGoods.Sku.size();
				for (int i = 0; i < size; i++) {
					mColorsProperty.add(color.get(mGoods.Sku.get(i).ColorId));
				}
				color.clear();
			}
		}
	}

	/**
	 * @param property
	 *            颜色属性
	 * @return 返回指定颜色的索引位置
	 */
	public int getColorIndexByGoodsProperty(GoodsProperty property) {
		// Returns 0 when nothing matches, the same as a match at the first position. A null entry
		// (a colour missing from the map) matches nothing.
		int index = 0;
		// Reads property.DelimitId and loops over mColorsProperty, so both must be non-null; the
		// list exists once the trans was built with goods that have a Sku list.
		for (int i = 0; i < mColorsProperty.size(); i++) {
			if (mColorsProperty.get(i) != null && mColorsProperty.get(i).DelimitId == property.DelimitId) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Gathers the fields before building; unset values default to SKU index 0, ACTION_FLAG_NEW and
	 * null list and image.
	 */
	public static class Builder {
		/** 商品 **/
		private Goods mGoods;
		/** 偏好 **/
		private ArrayList<GoodsProperty> mColorsProperty;
		/** 作品 **/
		private WorksImage mWorksImage;
		/** sku **/
		private int mSkuIndex;
		/** 动作标记（新建/修改） **/
		private int mJumpFlag = ACTION_FLAG_NEW;

		private Builder(Goods goods) {
			this.mGoods = goods;
		}

		/**
		 * Takes the goods, list and image by reference, so a trans built from this shares them
		 * with the source trans.
		 */
		private Builder(TempGoodsTrans trans) {
			this.mJumpFlag = trans.mJumpFlag;
			this.mGoods = trans.mGoods;
			this.mColorsProperty = trans.mColorsProperty;
			this.mSkuIndex = trans.mSkuIndex;
			this.mWorksImage = trans.mWorksImage;
		}

		public static Builder create(Goods goods) {
			return new Builder(goods);
		}

		public static Builder copyCreate(TempGoodsTrans trans) {
			return new Builder(trans);
		}

		/**
		 * @param image
		 *            作品
		 */
		public Builder setWorksImage(WorksImage image) {
			this.mWorksImage = image;
			return this;
		}

		/**
		 * @param list
		 *            颜色属性列表
		 */
		public Builder setColorsPropertyList(ArrayList<GoodsProperty> list) {
			this.mColorsProperty = list;
			return this;
		}

		/**
		 * @param index
		 *            SKU列表中的索引
		 */
		public Builder setSkuIndex(int index) {
			this.mSkuIndex = index;
			return this;
		}

		/**
		 * @param flag
		 *            动作标记
		 */
		public Builder setJumpFlag(int flag) {
			this.mJumpFlag = flag;
			return this;
		}

		/**
		 * Fields are assigned before initParams, so colour setup sees the goods and any list
		 * already supplied.
		 */
		public TempGoodsTrans builder(Context context) {
			TempGoodsTrans trans = new TempGoodsTrans();
			trans.mJumpFlag = mJumpFlag;
			trans.mGoods = mGoods;
			trans.mColorsProperty = mColorsProperty;
			trans.mWorksImage = mWorksImage;
			trans.mSkuIndex = mSkuIndex;
			trans.initParams(context);
			return trans;
		}
	}

}
