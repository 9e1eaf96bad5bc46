// Stand-in for the WeChat SDK's shared web page (no WeChat client here).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

	public String webpageUrl;
}
