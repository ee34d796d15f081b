/*
 * A two-button confirm dialog with an optional title and confirm label. onCreateView inflates the
 * layout, finds the buttons and title by hand instead of by injection, and then calls initDatas to
 * apply the texts and attach this class as the click handler. onClick calls onConfirm only for the
 * confirm button, and both buttons close the dialog. Title, label and listener exist only as
 * constructor fields, so a system re-creation through the no-argument constructor loses them.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.util.StringUtil;

/**
 * 自定义信息展示弹出层 (二次确认)
 */
public class DialogCustomFragment extends DialogBaseFragment implements View.OnClickListener{
    private Button mBtnConfirm,mBtnCancel;
    private TextView mTvTitle;

    /**
     * This may be null. Confirm then only closes the dialog.
     */
    private CallBackCustomClickListener mLinister;

    private String title;
    private String confirmText;

    public DialogCustomFragment(){
    }

    public DialogCustomFragment(CallBackCustomClickListener mLinister){
        this.mLinister = mLinister;
    }

    public DialogCustomFragment(String title,CallBackCustomClickListener mLinister){
        this.mLinister = mLinister;
        this.title = title;
    }

    /**
     * The confirm text comes first and the title second, the reverse of the order the fields are
     * assigned in.
     */
    public DialogCustomFragment(String confirmText,String title,CallBackCustomClickListener mLinister){
        this.mLinister = mLinister;
        this.confirmText = confirmText;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // As a dialog, the container is null, so this inflate call returns the new layout itself.
        View view = inflater.inflate(R.layout.fragmen_delete_layout, container);

        mBtnConfirm = (Button)view.findViewById(R.id.fragmen_delete_layout_confirm);
        mBtnCancel = (Button)view.findViewById(R.id.fragmen_delete_layout_cancel);
        mTvTitle = (TextView)view.findViewById(R.id.fragmen_delete_layout_title);
        initDatas();
        return view;
    }

    /**
     * This runs inside onCreateView after the views are found. A null or empty confirmText keeps
     * the layout's button label.
     */
    private void initDatas (){
        if(!StringUtil.isEmpty(confirmText)){
            mBtnConfirm.setText(confirmText);
        }
        // A null title keeps the title text from the layout.
        if(title != null){
            mTvTitle.setText(title);
        }
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id. Cancel closes the dialog with no callback at all.
        switch (v.getId()){
            case R.id.fragmen_delete_layout_confirm:
                if(mLinister != null){
                    mLinister.onConfirm();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.fragmen_delete_layout_cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

    //所有点击事件回调
    public interface CallBackCustomClickListener{
        public void onConfirm();
    }
}
