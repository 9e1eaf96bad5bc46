/*
 * Paged product-subject response: Value holds a PageModel and a list of Subject entries, nested
 * two levels deep.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;
import com.lanvinor.mkdesign.http.model.PageModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 效果馆产品专题
 */
public class ISubjectRes extends BaseResponse{

	@Expose
	public ISubjectMode Value;
	
	public class ISubjectMode {
		@Expose 
		public PageModel PageModel;
		@Expose
		public ArrayList<Subject> List;
		
		public class Subject implements Serializable{
			@Expose
			public String SubjectId;// 产品专题Id	
			@Expose
			public String Name;// 专题名称
			@Expose
			public String ImgFileUrl;// 专题图片
			/**
			 * sno is the ordering field and an int, so an entry that never gets a value sorts as
			 * 0.
			 */
			@Expose
			public int sno;// 排序字段
			@Expose
			public String SubDescription;// 说明
			@Expose
			public String IsLoad;// 是否阅读过了
		}
	}
}
