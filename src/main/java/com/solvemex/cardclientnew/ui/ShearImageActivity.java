/*
 * Loads a photo from a URI passed in the intent and lets the user rotate it and, when it is large
 * enough, pick a crop area. It then saves the result to a file and returns the path to the caller.
 * createBitmap decodes the file at a reduced size, applies the current rotation and decides
 * between crop mode and a plain preview. initCropImage then sets up the matching view and, in crop
 * mode, a new ImageOperator. The click handlers reuse degree and mBitmap, and saving either crops
 * through the operator or writes the whole bitmap.
 */
package com.solvemex.cardclientnew.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.BitmapUtil;
import com.solvemex.cardclientnew.view.imageopt.ImageCropView;
import com.solvemex.cardclientnew.view.imageopt.ImageOperator;

/**
 * 图片裁剪页面
 */
public class ShearImageActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * 保存控件
     */
    private Button mBtnSubmit;
    /**
     * 取消控件
     */
    private Button mBtnCancel;
    /**
     * 旋转控件
     */
    private Button mBtnRevolve;
    /**
     * 消息值
     */
    private TextView mMessage;
    /**
     * 显示的图片控件
     */
    private ImageView mImageView;
    /**
     * 裁剪图片控件
     */
    private ImageCropView mCropImageView;

    /**
     * 需要裁剪的图片
     */
    private Bitmap mBitmap;

    /**
     * Handed to each ImageOperator and cleared in onDestroy.
     */
    private Handler mHandler = new Handler();
    private ImageOperator mImageOperator;
    /**
     * 照片uri
     */
    private Uri mUri;
    /**
     * 是否裁剪
     */
    private boolean isCropImage;
    /**
     * 旋转角度
     */
    private int degree;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shearimage);
        final Bundle mExtras = getIntent().getExtras();
        if (mExtras != null) {
            mUri = mExtras.getParcelable("uri");
        }
        isCropImage = true;
        // Starting at 0 means the first decode applies no rotation.
        degree = 0;
        initViews();
        initListener();
        initShowBitmap(degree);
    }

    private void initViews() {
        mBtnSubmit = (Button) findViewById(R.id.act_shearimage_save);
        mBtnCancel = (Button) findViewById(R.id.act_shearimage_cancel);
        mBtnRevolve = (Button) findViewById(R.id.act_shearimage_revolve);
        mMessage = (TextView) findViewById(R.id.act_shearimage_message);
        mImageView = (ImageView) findViewById(R.id.act_shearimage_result);
        mCropImageView = (ImageCropView) findViewById(R.id.act_shearimage_cropimg);
    }

    private void initListener() {
        mBtnSubmit.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnRevolve.setOnClickListener(this);
    }

    /**
     * The argument is not used; rotation comes from the degree field inside createBitmap.
     */
    private void initShowBitmap(int mDegree) {
        createBitmap();
    }

    /**
     * 创建图片
     */
    private void createBitmap() {
        try {
            String path = BitmapUtil.getImageAbsolutePath(this, mUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size into outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeFile(path, options);

            int width = options.outWidth;
            int height = options.outHeight;

            final int minSideLength = 800;
            // Both sides must exceed 800 for crop mode. A 1000x600 image fails the height test, so
            // it is decoded at full size and shown whole with cropping off.
            if (width > minSideLength && height > minSideLength) {
                if (width > AppVarManager.getInstance().getScreenWidth() && height > AppVarManager.getInstance().getScreenHeight()) {
                    // Example: a 3000x4000 photo on a 1080x1920 screen gives max(3000/1080,
                    // 4000/1920) = max(2, 2) = 2, so the decode is about 1500x2000. Integer
                    // division floors each ratio, and the decoder rounds the sample size down to a
                    // power of two.
                    options.inSampleSize = Math.max(width / AppVarManager.getInstance().getScreenWidth(), height / AppVarManager.getInstance().getScreenHeight());
                } else {
                    options.inSampleSize = 1;
                }
                isCropImage = true;
            } else {
                options.inSampleSize = 1;
                isCropImage = false;
            }
            // The second pass decodes the pixels using the sample size chosen above.
            options.inJustDecodeBounds = false;
            mBitmap = BitmapFactory.decodeFile(path, options);
            // Applies the accumulated degree, which is nonzero when this runs after rotate clicks
            // while no bitmap was in memory.
            mBitmap = BitmapUtil.rotateBitmap(degree, mBitmap);
            initCropImage();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText( ShearImageActivity.this,
                    "图片获取失败,请重试！", Toast.LENGTH_LONG).show();
            mBitmap = null;
            finish();
        }
    }

    /**
     * 显示图片
     */
    private void initCropImage() {
        if (isCropImage) {
            mMessage.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
            mCropImageView.setVisibility(View.VISIBLE);
            // The crop view is cleared and rebased on every call, and a fresh ImageOperator
            // replaces the previous one, so each rotation starts a new crop selection.
            mCropImageView.clear();
            mCropImageView.setImageBitmap(mBitmap);
            mCropImageView.setImageBitmapResetBase(mBitmap, true);
            mImageOperator = new ImageOperator(this, mCropImageView, mHandler);
            mImageOperator.crop(mBitmap);
        } else {
            mMessage.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.VISIBLE);
            mCropImageView.setVisibility(View.GONE);
            mImageView.setImageBitmap(mBitmap);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler = null;
        }
        // Drops the bitmap reference and asks for a garbage collection; the bitmap is not recycled
        // here.
        if (mBitmap != null) {
            mBitmap = null;
            System.gc();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            // Back closes the screen without a result and is consumed, so the default handling
            // does not run.
            case KeyEvent.KEYCODE_BACK:
                finish();
                ret = true;
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_shearimage_cancel:
                degree = 0;
                finish();
                break;
            case R.id.act_shearimage_revolve:
                // A bitmap already in memory is turned by just 90 more degrees. A reload from file
                // applies the whole total in degree, for example 180 after two clicks.
                degree += 90;
                if (mBitmap == null) {
                    createBitmap();
                } else {
                    mBitmap = BitmapUtil.rotateBitmap(90, mBitmap);
                }
                initCropImage();
                break;
            case R.id.act_shearimage_save:
                degree = 0;
                saveShareImage();
                break;
            default:
                break;
        }
    }

    private void saveShareImage() {
        try {
            if (mBitmap == null) {
                createBitmap();
            }

            String filepath = null;
            // mImageOperator exists once crop mode has been shown. Otherwise the full bitmap is
            // saved through a separate, short-lived operator.
            if (mImageOperator != null) {
                Bitmap cropbitmap = mImageOperator.cropAndSave();
                filepath = mImageOperator.saveBitmapToLocal(cropbitmap);
            } else {
                ImageOperator mImageOperator = new ImageOperator();
                filepath = mImageOperator.saveBitmapToLocal(mBitmap);
            }
            // The caller reads the saved file under the key path, together with RESULT_OK.
            final Bundle mBundle = new Bundle();
            mBundle.putString("path", filepath);
            final Intent mIntent = new Intent();
            mIntent.putExtras(mBundle);
            setResult(Activity.RESULT_OK, mIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText( ShearImageActivity.this,
                    "图片获取失败,请重试！", Toast.LENGTH_LONG).show();
        }

    }
}
