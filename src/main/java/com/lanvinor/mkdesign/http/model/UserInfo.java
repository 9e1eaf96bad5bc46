package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

public class UserInfo implements Serializable {

	@Expose
	public String UserId;// 用户的ID
	@Expose
	public String Nickname;// 用户昵称
	@Expose
	public String HeadId;// 头像的Id
	@Expose
	public String HeadUrl;// 头像的url
	@Expose
	public String Mail;
	@Expose
	public Date CTime;// 用户创建时间
	@Expose
	public String Version;
	@Expose
	public int isState;
	public int userType;

}
