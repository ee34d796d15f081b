/*
 * Contract for a share target: register, send a webpage message to a chosen scene, then
 * unregister.
 */
package com.solvemex.cardclientnew.share;

import com.solvemex.cardclientnew.beans.Share;

public interface BaseShare
{
	void registerApp();

	void sendMessage(int WXScene, Share share,byte[] thumbData);

	void sendStringMessage(int WXScene, String url,String... share);

	void unRegisterApp();
}
