// Stand-in for the Tencent QQ open SDK's IUiListener: told how a QQ request (here a share) ended.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
