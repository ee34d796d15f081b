/*
 * Shows a list of coupons in a popup and reports the chosen position to CallBackCouponListener.
 * The constructor inflates the layout and binds the list and the cancel text. setDatas must then
 * supply the list and the current selection; it sizes the window and creates or refreshes the
 * adapter. Tapping a row records and reports that row. Tapping cancel reports the selection
 * already held, so with a listener set the caller gets a position back either way.
 */
package com.solvemex.cardclientnew.view.popuwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseCouponSon;
import com.solvemex.cardclientnew.ui.adapter.CouponPopListAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.view.popuwindows.inteface.MyDismissListener;

import java.util.List;

/**
 * @describe 选择优惠卷
 */
public class CouponPopWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The position reported on cancel. It starts at 0 and is replaced by setDatas and by each row
     * tap.
     */
    private int index_selected = 0;
    private ListView mLvCoupon;
    private TextView mTvCancel;
    private List<BaseCouponSon> mTicketDatas;
    private CouponPopListAdapter mCouponPopListAdapter;
    private Activity context;
    private CallBackCouponListener mListener;

    public CouponPopWindow(Activity context, CallBackCouponListener listener) {
        super(context);
        this.context = context;
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_coupon, null);
        initData(view);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // mTicketDatas is still null here. setDatas makes the same height choice again once a list
        // arrives.
        if(!CollectionUtil.isEmpty(mTicketDatas) && mTicketDatas.size() > 7){
            setHeight(AppVarManager.getInstance().getScreenHeight() / 2);
        }else{
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_window_anim);
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new MyDismissListener(context));
    }


    private void initData(View view) {
        mLvCoupon = (ListView) view.findViewById(R.id.view_listview);
        mTvCancel = (TextView) view.findViewById(R.id.view_popupwindow_coupon_cancel);
        mLvCoupon.setOnItemClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    //获取数据
    public void setDatas(List<BaseCouponSon> mDatas,int selected) {
        mTicketDatas = mDatas;
        // More than seven coupons caps the height at half the screen, and the list scrolls. For
        // example, 1920 px gives 960 px. Seven or fewer coupons let the height wrap the content.
        if(!CollectionUtil.isEmpty(mDatas) && mDatas.size() > 7){
            setHeight(AppVarManager.getInstance().getScreenHeight() / 2);
        }else{
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // mDatas must be non-null here. An index past the last entry resets to 0.
        index_selected = selected >= mDatas.size() ? 0 : selected;
        initAdapter();
    }

    private void initAdapter() {
        // The first call creates the adapter and attaches it to the list. Later calls hand the new
        // list and index to the same adapter. Nothing shows in the list until setDatas has run
        // once.
        if (mCouponPopListAdapter == null) {
            mCouponPopListAdapter = new CouponPopListAdapter(context, mTicketDatas);
            mCouponPopListAdapter.setSelectPositon(index_selected);
            mLvCoupon.setAdapter(mCouponPopListAdapter);
        } else {
            mCouponPopListAdapter.setData(mTicketDatas,index_selected);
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
                if(mListener != null){
                    // Cancel reports the unchanged index before dismissing. For example, after
                    // setDatas(list, 2) with no row tapped, it reports 2.
                    mListener.onCouponItemClick(index_selected);
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }

    public interface CallBackCouponListener {
        /**
         * 选择优惠券
         * @param position
         */
        public void onCouponItemClick(int position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener the tap is ignored: the index is not updated and the popup stays
        // open.
        if (mListener != null) {
            index_selected = position;
            this.dismiss();
            mListener.onCouponItemClick(position);
        }
    }
}
