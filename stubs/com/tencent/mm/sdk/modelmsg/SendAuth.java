// Stand-in for the WeChat SDK's sign-in request and answer (no WeChat client here).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

	public static class Req extends BaseReq {

		public String scope;
		public String state;
	}

	/** The granted sign-in: the code to exchange for a token. */
	public static class Resp extends BaseResp {

		public String code;
	}
}
