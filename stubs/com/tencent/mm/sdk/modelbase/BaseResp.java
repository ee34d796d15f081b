// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, handed to
// IWXAPIEventHandler.onResp. getType() tells what was asked (5 is a payment); errCode is 0 for
// done, -1 for failed and -2 for cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
