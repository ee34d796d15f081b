// Stand-in for the WeChat SDK's SendMessageToWX: its Req is a share request (the message, the scene
// the app picks, and a transaction id).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		public String transaction;
		public WXMediaMessage message;
		public int scene;

		public Req() {
		}
	}
}
