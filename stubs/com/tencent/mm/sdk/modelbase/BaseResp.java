// Stand-in for the WeChat SDK's answer base class (no WeChat client here; only sign-in is answered, with errCode 0).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
}
