/*
 * Shows a text encoded as a QR image in a dialog, with an optional title and a close icon. The
 * factory methods put the code text and title on a new instance. onSaveInstanceState writes both
 * to the bundle and onCreate reads them back, so they survive re-creation, but the context field
 * does not. onStart sizes the window to six sevenths of the screen in each direction.
 * onViewCreated draws the image and title into the fields that RoboGuice injects during
 * super.onViewCreated.
 */
package com.solvemex.cardclientnew.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.BitmapUtil;
import com.solvemex.cardclientnew.util.StringUtil;

import roboguice.inject.InjectView;

/**
 *
 * 二维码弹出层
 *      显示一常规二维码
 */
public class QrcodeDialogFragment extends DialogBaseFragment{
    private Context context;
    @InjectView(R.id.fragmen_dialog_qrcode_title)
    private TextView mTvTitle;
    @InjectView(R.id.fragmen_dialog_qrcode_qrcode)
    private ImageView mIvQrcode;
    @InjectView(R.id.fragmen_dialog_qrcode_del)
    private ImageView mIvDelete;

    private String title;
    private String str_qrcode;

    public QrcodeDialogFragment() {
    }

    /**
     * The context is only stored. A fragment re-created by the system goes through the no-argument
     * constructor, so this field is null then.
     */
    public QrcodeDialogFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is read only on re-creation. On first creation the factory setters have
        // already set both fields, before onCreate runs.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("qrcode_title");
            str_qrcode = savedInstanceState.getString("qrcode_str");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same keys are read in onCreate, so a key renamed here must also be renamed there.
        outState.putString("qrcode_title", title);
        outState.putString("qrcode_str", str_qrcode);
    }

    /**
     * No title is set, so it stays null and onViewCreated hides the title view.
     */
    public static QrcodeDialogFragment newInstance(Context context,String str_qrcode){
        QrcodeDialogFragment fragment = new QrcodeDialogFragment(context);
        fragment.setStr_qrcode(str_qrcode);
        return fragment;
    }

    public static QrcodeDialogFragment newInstance(Context context,String title,String str_qrcode){
        QrcodeDialogFragment fragment = new QrcodeDialogFragment(context);
        fragment.setTitle(title);
        fragment.setStr_qrcode(str_qrcode);
        return fragment;
    }

    /**
     * A prize code: str_qrcode is the whole text to encode, and the title shows the gift name
     * with the gift code on the line below.
     */
    public static QrcodeDialogFragment newInstance(Context context,String str_qrcode,String giftName,String giftCode){
        QrcodeDialogFragment fragment = new QrcodeDialogFragment(context);
        fragment.setTitle(giftName + "\n" + giftCode);
        fragment.setStr_qrcode(str_qrcode);
        return fragment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStr_qrcode() {
        return str_qrcode;
    }

    public void setStr_qrcode(String str_qrcode) {
        this.str_qrcode = str_qrcode;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The multiplication comes before the integer division. A 1080 by 1920 screen gives a
        // window of 925 by 1645.
        getDialog().getWindow().setLayout(
                AppVarManager.getInstance().getScreenWidth() * 6 / 7,
                AppVarManager.getInstance().getScreenHeight() * 6 / 7);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragmen_dialog_qrcode, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This must run before super.onActivityCreated, because that is where the base class puts
        // the view into the dialog when showsDialog is true.
        if (getDialog() == null) {
            //Do not create a final dialog when this view is shown in the backstack
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The code text is encoded as given (the callers build the whole "bd.lottery@..." text);
        // an empty or null code leaves the image view as the layout sets it.
        if(!StringUtil.isEmpty(str_qrcode)){
            mIvQrcode.setImageBitmap(BitmapUtil.Create2DCode(str_qrcode));
        }
        // Visibility is set on both branches, so a null or empty title takes no space and a
        // non-empty one is shown.
        if (StringUtil.isEmpty(title)){
            mTvTitle.setVisibility(View.GONE);
        }else{
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title + "");
        }
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss still closes the dialog after the host has saved its
                // state, where dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
    }
}
