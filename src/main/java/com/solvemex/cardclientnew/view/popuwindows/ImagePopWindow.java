/*
 * Shows a bottom popup that lets the user take a photo, pick one from the gallery, or cancel. The
 * camera and gallery buttons start system activities for a result on the host Activity. That
 * Activity must handle request codes 801 and 802 in its own result callback, because the popup
 * itself receives no result. A touch listener on the content view closes the window on a release
 * above the buttons or a touch outside the window.
 */
package com.solvemex.cardclientnew.view.popuwindows;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.params.PgwPath;

import java.io.File;

/**
 * @describe 选中图片界面，包括拍照和相册
 */
public class ImagePopWindow extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    private Button mBtnCamera;
    private Button mBtnLocal;
    private Button mBtnCancel;
    private View view;
    private Activity context;

    /**
     * Leaves the context and every view field null, so onClick and onTouch have nothing to work
     * with.
     */
    public ImagePopWindow() {
    }

    public ImagePopWindow(Activity context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_photograph, null);
        initData(view);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_window_anim);
        // The background is null. Touches outside the window reach onTouch as ACTION_OUTSIDE instead.
        setBackgroundDrawable(null);
        view.setOnTouchListener(this);
    }


    private void initData(View view) {
        mBtnCamera = (Button) view.findViewById(R.id.view_popupwindow_photograpg_camera);
        mBtnLocal = (Button) view.findViewById(R.id.view_popupwindow_photograpg_local);
        mBtnCancel = (Button) view.findViewById(R.id.view_popupwindow_photograpg_cancel);
        mBtnCamera.setOnClickListener(this);
        mBtnLocal.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }


    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_popupwindow_photograpg_camera:
                // 调用系统的拍照功能
                try {
                    Intent intentGraph = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT set, the camera app writes the full picture to the fixed
                    // path in PgwPath. The caller reads the image from that file rather than from
                    // the returned intent.
                    Uri uriGraph = Uri.fromFile(new File(PgwPath.SD_HOST_PATH_IMAGE_CAMERA));
                    intentGraph.putExtra("orientation", 0);
                    intentGraph.putExtra(MediaStore.EXTRA_OUTPUT, uriGraph);
                    // Request code 801 marks a camera result in the caller's onActivityResult.
                    context.startActivityForResult(intentGraph, 801);
                    // dismiss comes after the start call. If building or starting the intent
                    // throws, the stack trace is printed and the popup stays open.
                    this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.view_popupwindow_photograpg_local:
                try{
                    Intent intentAlbum = new Intent(Intent.ACTION_PICK, null);
                    // Asks for any image type from external media. The chosen item's Uri comes
                    // back with request code 802.
                    intentAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    context.startActivityForResult(intentAlbum, 802);
                    this.dismiss();
                }catch(Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.view_popupwindow_photograpg_cancel:
                // Cancel only closes the popup and starts no activity.
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A release above the camera button, or a touch outside the window, dismisses the popup.
        // Returning true consumes every touch on the content view.
        int[] viewLoc = new int[2];
        int[] btnLoc = new int[2];
        view.getLocationInWindow(viewLoc);
        mBtnCamera.getLocationInWindow(btnLoc);
        // This is the distance in pixels from the top of the content view to the top of the camera
        // button. For example, a view at 1200 and a button at 1320 give 120. getY is measured from
        // the content view, so a release at y 50 counts as above the button.
        int height = btnLoc[1] - viewLoc[1];
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismiss();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                dismiss();
            }
        }
        return true;
    }
}
