// Stand-in for the WeChat SDK's answer base class (no WeChat client here; sign-in is answered with errCode 0, payments unpaid).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
}
