package com.solvemex.cardclientnew.view.imageopt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import com.solvemex.cardclientnew.util.AppVarManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture shown in an ImageCropView and writes pictures to files.
 * crop() puts the starting frame on the picture, cropAndSave() cuts the framed part out, and
 * saveBitmapToLocal() writes a bitmap as a JPEG into the app's cache folder.
 */
public class ImageOperator {

	private Activity mActivity;
	private ImageCropView mCropView;
	private Bitmap mBitmap;

	/**
	 * Only for saveBitmapToLocal, when nothing is cropped.
	 */
	public ImageOperator() {
	}

	/**
	 * The handler is not needed: the frame is kept in picture pixels, so it can be set before the
	 * view has laid the picture out.
	 */
	public ImageOperator(Activity activity, ImageCropView cropView, Handler handler) {
		mActivity = activity;
		mCropView = cropView;
	}

	/**
	 * Starts cropping the given picture, the one the crop view shows: the frame is centred and
	 * covers four fifths of its width and height.
	 */
	public void crop(Bitmap bitmap) {
		mBitmap = bitmap;
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		mCropView.setCropRect(new RectF(w / 10, h / 10, w * 9 / 10, h * 9 / 10));
	}

	/**
	 * The framed part of the picture as a new bitmap; the whole picture when no frame is set.
	 */
	public Bitmap cropAndSave() {
		RectF frame = mCropView.getCropRect();
		if (frame == null) {
			return mBitmap;
		}
		Rect r = new Rect();
		frame.round(r);
		r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
	}

	/**
	 * Writes the bitmap as a JPEG (quality 90) to a new file in the app's cache folder.
	 *
	 * @return the absolute path of the file
	 */
	public String saveBitmapToLocal(Bitmap bitmap) throws IOException {
		Context context = mActivity != null ? mActivity : AppVarManager.getInstance().getBaseContext();
		File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
