package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 用户创建作品对象(仅用于请求api创建作品的合法对象)
 */
public class WorkDesignUserExt implements Serializable {

	/**
	 * Gson uses the field names as JSON keys. Spellings such as HeadUrL and CofigJson must stay
	 * exactly as they are to match the server's keys.
	 */
	@Expose
	public String WorksId;
	@Expose
	public String UserId;// 用户ID
	@Expose
	public String NickName;// 用户昵称
	@Expose
	public String GoodsId;// 商品ID
	@Expose
	public int SizeId;
	@Expose
	public int Color;
	@Expose
	public float Price;
	@Expose
	public int Recom;
	@Expose
	public Date EditTime;// 最后编辑时间
	@Expose
	public int Types;
	@Expose
	public String Config;
	@Expose
	public String Serial;// 流水号
	@Expose
	public int State;
	@Expose
	public int BuildId;// 生产图片ID

	@Expose
	public String HeadUrL;// 用户头像地址
	@Expose
	public boolean IsLoad;
	@Expose
	public String CofigJson;// width 宽(W) height 高(H) type 0为图片类型
							// 1为文本类型 value 文本内容 色彩的十进制值 size 字体大小 underline 是否下划线
							// italics 是否斜体 blod 是否加粗 alignment 对齐方式 X Y 位置 rotation 角度
	@Expose
	public int Num;

	@Expose
	public ArrayList<UserImg> UserImg;
	@Expose
	public ArrayList<Source> Source;

}
