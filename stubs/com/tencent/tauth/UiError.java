// Stand-in for the Tencent QQ open SDK's UiError: why a QQ request failed, given to
// IUiListener.onError.
package com.tencent.tauth;

public class UiError {

	public String errorMessage;
}
