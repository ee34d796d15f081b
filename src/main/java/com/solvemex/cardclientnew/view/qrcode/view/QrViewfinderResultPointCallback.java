/*
 * Forwards each candidate point that ZXing reports while decoding to the viewfinder view, which
 * stores it through addPossibleResultPoint.
 */
package com.solvemex.cardclientnew.view.qrcode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 将发现的可能结果点转交给取景框视图。
 */
public final class QrViewfinderResultPointCallback implements ResultPointCallback {

	private final QrViewfinderView viewfinderView;

	public QrViewfinderResultPointCallback(QrViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	 @Override
	public void foundPossibleResultPoint(ResultPoint point) {
		// Called by the decoder during scanning, once per possible point.
		viewfinderView.addPossibleResultPoint(point);
	}

}
