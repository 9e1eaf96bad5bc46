// Stand-in for the WeChat SDK's pay answer (no WeChat client here: the stand-in API answers every payment unpaid,
// errCode -2, unless a test has it answer otherwise).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
