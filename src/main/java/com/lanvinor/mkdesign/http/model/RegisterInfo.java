/*
 * Wraps a single exposed UserId field.
 */
package com.lanvinor.mkdesign.http.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RegisterInfo implements Serializable {

	@Expose
	public String UserId;
}
