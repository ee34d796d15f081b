/*
 * Contract for getting and setting a Capture and for being passed a Handler.
 */
package com.solvemex.cardclientnew.ui.fragment.capture;

import android.os.Handler;

import com.solvemex.cardclientnew.beans.Capture;

public interface CaptureInterface {
    void setCapture(Capture capture);
    Capture getCapture();
    void onCaptureHandle(Handler handler);
}
