/*
 * Base of every response type in this package: it holds a status code and two error texts, and
 * isSuccess reads the status. Each subclass adds a typed Value field for its payload.
 */
package com.lanvinor.mkdesign.http.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 
 * 基础响应  
 */
public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 163083755651859831L;
	/**
	 * Stored as a byte, but widened for the comparison with the int Status, so only a Status of 1
	 * counts as success.
	 */
	private static final byte FLAG_SUCCESS = 1;
	/**
	 * The field starts at 0, so Status stays 0 unless something sets it, and only the value 1
	 * makes isSuccess return true.
	 */
	@Expose
	public int Status = 0;// 响应状态编号 1值为成功
	/**
	 * Compares Status with FLAG_SUCCESS. For example, Status 1 yields true, while 0 or 2 yields
	 * false.
	 */
	public boolean isSuccess(){
		return Status == FLAG_SUCCESS;
	}
	@Expose
	public String ErrorSimple;// 错误信息简洁版
	@Expose
	public String ErrorDetailed;// 错误信息详细版
}
