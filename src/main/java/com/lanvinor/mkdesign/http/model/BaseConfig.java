/*
 * Holds one configuration snapshot from the server: Data groups nine sections, and CurrentTime is
 * kept as a string. Most sections are BaseResponse subclasses that wrap a Value: the area list,
 * currencies, build, color and size properties, tabs, typefaces with filters, goods and styles.
 * The goods and style sections go one level deeper, so their items sit at Value.List.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseConfig implements Serializable {
	/**
	 * Fixed version id, so stored copies still deserialize after the class is recompiled.
	 */
	public static final long serialVersionUID = 1L;
	@Expose
	public BaseData Data;
	@Expose
	public String CurrentTime;
	
	public class ISysTypeFaceAndFilter extends BaseResponse {
		public static final long serialVersionUID = 1L;
		@Expose
		public ISysTypeFaceAndFilterSub Value;
	}
	
	/**
	 * Used as the Value of ISysTypeFaceAndFilter. Typeface holds strings and Filter holds
	 * integers.
	 */
	public class ISysTypeFaceAndFilterSub extends BaseResponse {
		private static final long serialVersionUID = 1L;
		
		@Expose
		public ArrayList<String> Typeface;
		@Expose
		public ArrayList<Integer> Filter;
	}
	
	public class IGoodsGoods extends BaseResponse {
		public static final long serialVersionUID = 1L;
		@Expose
		public IGoods Value;
	}

	/**
	 * The goods list sits under List inside Value, so a reader goes GoodsGoods.Value.List.
	 */
	public class IGoods implements Serializable {
		public static final long serialVersionUID = 1L;
		@Expose
		public ArrayList<Goods> List;
	}
	
	public class IStyleList extends BaseResponse {
		public static final long serialVersionUID = 1L;
		@Expose
		public IGoodsStyleList Value;
	}
	
	public class IGoodsStyleList implements Serializable {
		public static final long serialVersionUID = 1L;
		@Expose
		public ArrayList<GoodsStyle> List;
	}
	
	/**
	 * Any of the nine sections may be missing from a response and then stays null.
	 */
	public class BaseData implements Serializable {
		public static final long serialVersionUID = 1L;
		
		@Expose
		public IGoodsArea GoodsArea;
		@Expose
		public IGoodsCurrency GoodsCurrency;
		@Expose
		public IGoodsBuild GoodsBuild;
		@Expose
		public IGoodsColor GoodsColor;
		@Expose
		public IGoodsSize GoodsSize;
		@Expose
		public IGoodsTabs GoodsTabs;
		@Expose
		public ISysTypeFaceAndFilter SysTypeFaceAndFilter;
		@Expose
		public IGoodsGoods GoodsGoods;
		@Expose
		public IStyleList StyleList;
		
		/**
		 * Returns true only when all nine sections are null. If even one section, say StyleList,
		 * is present, the result is false.
		 */
		public boolean isNULL() {
			return GoodsArea == null && GoodsCurrency == null &&
					GoodsBuild == null && GoodsColor == null &&
					GoodsSize == null && GoodsTabs == null &&
					SysTypeFaceAndFilter == null && GoodsGoods == null &&
					StyleList == null;
		}
	}
	
	public class IGoodsTabs extends BaseResponse {
		public static final long serialVersionUID = 1L;
		@Expose
		public ArrayList<GoodsType> Value;
	}
	
	/**
	 * Sizes, colors and builds all share the GoodsProperty element type.
	 */
	public class IGoodsSize extends BaseResponse {
		public static final long serialVersionUID = 1L;
		@Expose
		public ArrayList<GoodsProperty> Value;
	}
	
	public class IGoodsColor extends BaseResponse {
		public static final long serialVersionUID = 1L;
		@Expose
		public ArrayList<GoodsProperty> Value;
	}
	
	public class IGoodsBuild extends BaseResponse {
		public static final long serialVersionUID = 1L;
		@Expose
		public ArrayList<GoodsProperty> Value;
	}
	
	public class IGoodsCurrency extends BaseResponse {
		public static final long serialVersionUID = 1L;
		@Expose
		public ArrayList<Currency> Value;
	}
	
	public class IGoodsArea extends BaseResponse {
		public static final long serialVersionUID = 1L;
		@Expose
		public ArrayList<AreaNode> Value;
	}
	
}
