// Stand-in for the WeChat SDK's answer base class (no WeChat client here, so no answer is ever made).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
}
