/*
 * Shows a list of payment mode labels in a full-width popup and reports the user's pick to a
 * CallBackCouponListener. The caller builds the window, then passes the labels and the preselected
 * index through setDatas. setDatas sizes the window and creates or refreshes the list adapter.
 * Tapping a row stores its position, closes the window and reports the position. The cancel text
 * closes the window and reports the fixed value 3 through the same callback.
 */
package com.solvemex.cardclientnew.view.popuwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.ui.adapter.PaymodePopListAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.view.popuwindows.inteface.MyDismissListener;

import java.util.List;

/**
 * @Description :选择支付方式
 */
public class PaymodePopwindow extends PopupWindow implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Receives row positions and the cancel value; when null, row taps do nothing at all, while
     * cancel still closes the window.
     */
    private CallBackCouponListener mListener;
    private Activity context;
    private List<String> mPaymodeDatas;
    private ListView mLvPaymode;
    private TextView mTvCancel;
    /**
     * Row the adapter highlights; setDatas resets it to 0 when the given value is at or past the
     * list end, and row taps overwrite it.
     */
    private int index_selected = 0;
    /**
     * 适配器
     */
    private PaymodePopListAdapter mPaymodePopListAdapter;

    public PaymodePopwindow(Activity context, CallBackCouponListener listener) {
        super(context);
        this.context = context;
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_popupwindow_coupon, null);
        initData(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // No list has been given yet at this point, so setDatas repeats this height choice once
        // the labels are known.
        if (CollectionUtil.isEmpty(mPaymodeDatas) || mPaymodeDatas.size() <= 7)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        else {
            // More than seven rows fix the height at half the screen, e.g. a screen height of 1920
            // gives 960, and the list scrolls inside it.
            setHeight(AppVarManager.getInstance().getScreenHeight() / 2);

        }
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_window_anim);
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new MyDismissListener(context));
    }

    private void initData(View view) {
        mLvPaymode = (ListView) view.findViewById(R.id.view_listview);//listview初始化
        mTvCancel = (TextView) view
                .findViewById(R.id.view_popupwindow_coupon_cancel);
        mLvPaymode.setOnItemClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    public void setDatas(List<String> mDatas, int selected) {
        mPaymodeDatas = mDatas;
        if (CollectionUtil.isEmpty(mDatas) || mDatas.size() <= 7)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            setHeight(AppVarManager.getInstance().getScreenHeight() / 2);

        // Example: with three labels, a selected value of 5 becomes 0 while 2 is kept as given.
        index_selected = CollectionUtil.isEmpty(mDatas) || selected >= mDatas.size() ? 0 : selected;
        initAdapter();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The first call creates the adapter with the list and selection and attaches it; later
        // calls hand both to that same adapter, so the ListView keeps one adapter instance.
        if (null == mPaymodePopListAdapter) {
            mPaymodePopListAdapter = new PaymodePopListAdapter(context, mPaymodeDatas);
            mPaymodePopListAdapter.setSelectPositon(index_selected);
            mLvPaymode.setAdapter(mPaymodePopListAdapter);
        } else {
            mPaymodePopListAdapter.setData(mPaymodeDatas, index_selected);
        }
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_popupwindow_coupon_cancel:
                if (mListener != null) {
                    // Cancel goes through the row callback with the value 3 before the window
                    // closes.
                    mListener.onCouponItemClick(3);
                }
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (mListener != null) {
            // The position is stored and the window closed before the listener is told, and all of
            // this is skipped when no listener is set.
            index_selected = position;
            dismiss();
            mListener.onCouponItemClick(position);
        }
    }

    public interface CallBackCouponListener {
        void onCouponItemClick(int index);
    }
}
