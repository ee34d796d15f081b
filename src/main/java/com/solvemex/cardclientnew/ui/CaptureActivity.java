package com.solvemex.cardclientnew.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.view.qrcode.view.QrViewfinderResultPointCallback;
import com.solvemex.cardclientnew.view.qrcode.view.QrViewfinderView;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫: the device's back camera previews into the SurfaceView under the viewfinder. Each preview
 * frame is asked for one at a time (one-shot callback) and decoded with zxing on a worker thread,
 * in the part of the frame under the viewfinder's square; a frame without a code asks for the
 * next one. When a code is read it beeps and:
 * - started with the int extra "capture" = 211 (a web page's scan, started for a result): returns
 * RESULT_OK with the text as String extra "capture" and closes;
 * - otherwise (the scan button of the home screen): opens CaptureResultActivity with the text as
 * String extra "capture" and closes.
 * Without a camera (none, in use, or no permission) the screen stays, showing the viewfinder.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * The "capture" extra of the screens that wait for the code in onActivityResult.
	 */
	private static final int CAPTURE_FOR_RESULT = 211;

	private SurfaceView mSurfaceView;
	private QrViewfinderView mViewfinderView;
	private boolean hasSurface;
	private boolean forResult;
	private boolean permissionAsked;

	private Camera mCamera;
	/**
	 * Size of the frames as the camera delivers them, and the clockwise turn that shows them
	 * upright on the screen.
	 */
	private int mPreviewWidth;
	private int mPreviewHeight;
	private int mDisplayOrientation;

	private HandlerThread mDecodeThread;
	private Handler mDecodeHandler;
	private final MultiFormatReader mMultiFormatReader = new MultiFormatReader();
	/**
	 * View pixels per frame pixel of the frame being decoded, to hand the result points to the
	 * viewfinder in its own pixels.
	 */
	private volatile float mScaleX = 1f;
	private volatile float mScaleY = 1f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);

		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			forResult = mBundle.getInt("capture") == CAPTURE_FOR_RESULT;
		}

		mSurfaceView = (SurfaceView) findViewById(R.id.activity_caputre_preview);
		mViewfinderView = (QrViewfinderView) findViewById(R.id.activity_caputre_viewfinder);

		final QrViewfinderResultPointCallback pointCallback = new QrViewfinderResultPointCallback(mViewfinderView);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
			@Override
			public void foundPossibleResultPoint(ResultPoint point) {
				pointCallback.foundPossibleResultPoint(new ResultPoint(point.getX() * mScaleX, point.getY() * mScaleY));
			}
		});
		mMultiFormatReader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDecodeThread = new HandlerThread("decode");
		mDecodeThread.start();
		mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		mViewfinderView.drawViewfinder();
		SurfaceHolder holder = mSurfaceView.getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		mDecodeThread.quit();
		mHandler.removeMessages(R.id.decode_succeeded);
		mHandler.removeMessages(R.id.decode_failed);
		if (!hasSurface) {
			mSurfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Opens the first back camera, previews it into the surface and asks for the first frame.
	 * Any failure leaves the screen without a camera.
	 */
	private void initCamera(SurfaceHolder holder) {
		if (mCamera != null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Asked once; the screen resumes after the answer and the surface opens the camera then.
			if (!permissionAsked) {
				permissionAsked = true;
				requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
			}
			return;
		}
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			int cameraId = -1;
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					cameraId = i;
					break;
				}
			}
			if (cameraId < 0) {
				return;
			}
			mCamera = Camera.open(cameraId);
			mDisplayOrientation = (info.orientation - getDisplayDegrees() + 360) % 360;
			mCamera.setDisplayOrientation(mDisplayOrientation);
			Camera.Parameters parameters = mCamera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(parameters);
			}
			Camera.Size size = mCamera.getParameters().getPreviewSize();
			mPreviewWidth = size.width;
			mPreviewHeight = size.height;
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
			mCamera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
			closeCamera();
		}
	}

	private int getDisplayDegrees() {
		switch (getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		default:
			return 0;
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * A preview frame in the camera's format (NV21: the luminance plane of mPreviewWidth x
	 * mPreviewHeight bytes first), handed to the decoding thread.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data != null && mPreviewWidth > 0 && mDecodeThread.isAlive()) {
			mDecodeHandler.obtainMessage(R.id.decode, mPreviewWidth, mPreviewHeight, data).sendToTarget();
		}
	}

	/**
	 * Runs on the decoding thread. The luminance plane is turned upright as the screen shows it,
	 * then the part under the viewfinder's square (the whole frame while the view has no size) is
	 * decoded.
	 */
	private void decode(byte[] data, int width, int height) {
		int rotatedWidth = width;
		int rotatedHeight = height;
		byte[] luminance = data;
		if (mDisplayOrientation != 0) {
			luminance = new byte[width * height];
			if (mDisplayOrientation != 180) {
				rotatedWidth = height;
				rotatedHeight = width;
			}
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int nx;
					int ny;
					if (mDisplayOrientation == 90) {
						nx = height - 1 - y;
						ny = x;
					} else if (mDisplayOrientation == 180) {
						nx = width - 1 - x;
						ny = height - 1 - y;
					} else {
						nx = y;
						ny = width - 1 - x;
					}
					luminance[ny * rotatedWidth + nx] = data[y * width + x];
				}
			}
		}

		int left = 0;
		int top = 0;
		int cropWidth = rotatedWidth;
		int cropHeight = rotatedHeight;
		Rect frame = mViewfinderView.getFramingRect();
		int viewWidth = mViewfinderView.getWidth();
		int viewHeight = mViewfinderView.getHeight();
		if (frame != null) {
			left = frame.left * rotatedWidth / viewWidth;
			top = frame.top * rotatedHeight / viewHeight;
			cropWidth = frame.width() * rotatedWidth / viewWidth;
			cropHeight = frame.height() * rotatedHeight / viewHeight;
			mScaleX = (float) viewWidth / rotatedWidth;
			mScaleY = (float) viewHeight / rotatedHeight;
		}

		Result rawResult = null;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, rotatedWidth, rotatedHeight,
				left, top, cropWidth, cropHeight, false);
		try {
			rawResult = mMultiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			mMultiFormatReader.reset();
		}

		if (rawResult != null) {
			Message message = mHandler.obtainMessage(R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			bundle.putParcelable("barcode_bitmap", Bitmap.createBitmap(source.renderThumbnail(), 0,
					source.getThumbnailWidth(), source.getThumbnailWidth(), source.getThumbnailHeight(),
					Bitmap.Config.ARGB_8888));
			message.setData(bundle);
			message.sendToTarget();
		} else {
			mHandler.sendEmptyMessage(R.id.decode_failed);
		}
	}

	/**
	 * Main-thread side of the decoding: a read code is handled, a failed frame asks for the next.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == R.id.decode_succeeded) {
				Bitmap barcode = msg.getData().getParcelable("barcode_bitmap");
				handleDecode((Result) msg.obj, barcode);
			} else if (msg.what == R.id.decode_failed) {
				if (mCamera != null) {
					mCamera.setOneShotPreviewCallback(CaptureActivity.this);
				}
			}
		}
	};

	private void handleDecode(Result result, Bitmap barcode) {
		playBeep();
		mViewfinderView.drawResultBitmap(barcode);
		String text = result.getText();
		Bundle bundle = new Bundle();
		bundle.putString("capture", text);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		if (forResult) {
			setResult(RESULT_OK, intent);
		} else {
			intent.setClass(this, CaptureResultActivity.class);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * The beep sounds only with the ringer in normal mode; the player releases itself when done,
	 * after this screen has closed. A device that cannot play it stays silent.
	 */
	private void playBeep() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			return;
		}
		try {
			MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
			if (player != null) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
			}
		} catch (Exception e) {
			// No sound, the code is handled all the same.
			e.printStackTrace();
		}
	}
}
