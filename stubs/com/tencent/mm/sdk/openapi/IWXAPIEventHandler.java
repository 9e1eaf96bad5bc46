// Stand-in for the WeChat SDK's callback interface (no WeChat client here; only the stand-in's sign-in answer calls it).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
