// Stand-in for the Baidu push SDK's PushConstants: the login type that PushManager.startWork takes.
// The app passes this constant in one place and the literal 0 in the others, for logging in with
// the API key.
package com.baidu.android.pushservice;

public class PushConstants {

	public static final int LOGIN_TYPE_API_KEY = 0;
}
