/*
 * Callback that receives current and total byte counts plus a boolean display flag.
 */
package com.solvemex.cardclientnew.http.client;

public interface EntityCallBack{

	public void callBack(long bytesCurrent, long bytesTotal, boolean enableDiaplay);

}
