/*
 * Shows a read-only list of BaseOrderArry entries in a full-width popup. The caller passes the
 * entries and a highlighted index through setDatas. setDatas sizes the window and creates or
 * refreshes a DetailsPopListAdapter. The list has no item listener. Apart from the PopupWindow's
 * own focus and outside-touch handling, the window is closed only by a tap on the details layout,
 * and that tap makes no callback.
 */
package com.solvemex.cardclientnew.view.popuwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseOrderArry;
import com.solvemex.cardclientnew.ui.adapter.DetailsPopListAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.view.popuwindows.inteface.MyDismissListener;

import java.util.List;

public class PopupSeeWindow extends PopupWindow implements View.OnClickListener {
    private CouponPopWindow.CallBackCouponListener mListener;
    private Activity context;
    private List<BaseOrderArry> mDetailsDatas;
    private ListView mLvDetails;
    private LinearLayout mTvCancel;
    /**
     * Row the adapter highlights; passed along each time initAdapter runs.
     */
    private int index_selected = 0;
    /**
     * 适配器
     */
    private DetailsPopListAdapter mDetailsPopListAdapter;

    public PopupSeeWindow(Activity context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_see, null);
        initData(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // mDetailsDatas is still unset here, so setDatas repeats this height choice once entries
        // arrive.
        if (CollectionUtil.isEmpty(mDetailsDatas) || mDetailsDatas.size() <= 7)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        else {
            setHeight(AppVarManager.getInstance().getScreenHeight() / 2);

        }
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_window_anim);
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new MyDismissListener(context));
    }

    private void initData(View view) {
        mLvDetails = (ListView) view.findViewById(R.id.view_listview);
        mTvCancel = (LinearLayout) view
                .findViewById(R.id.lianar_see_details);
        // Only this layout gets a click listener; list rows are not wired to anything here.
        mTvCancel.setOnClickListener(this);
    }

    public void setDatas(List<BaseOrderArry> mDatas, int selected) {
        mDetailsDatas = mDatas;
        // Up to seven entries let the window wrap its content, while eight or more fix it at half
        // the screen height, e.g. a screen height of 1920 gives 960.
        if (CollectionUtil.isEmpty(mDatas) || mDatas.size() <= 7)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            setHeight(AppVarManager.getInstance().getScreenHeight() / 2);

        // A selection past the last entry, or a missing list, falls back to the first entry.
        index_selected = (mDatas == null || selected >= mDatas.size()) ? 0 : selected;
        initAdapter();
    }


    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The first call creates the adapter with the entries and selection and attaches it; later
        // calls hand both to the same adapter, so the ListView keeps one adapter instance.
        if (null == mDetailsPopListAdapter) {
            mDetailsPopListAdapter = new DetailsPopListAdapter(context, mDetailsDatas);
            mDetailsPopListAdapter.setSelectPositon(index_selected);
            mLvDetails.setAdapter(mDetailsPopListAdapter);
        } else {
            mDetailsPopListAdapter.setData(mDetailsDatas, index_selected);
        }
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.lianar_see_details:
                // The window closes without telling any listener, so callers learn of it only
                // through the dismiss listener set in the constructor.
                dismiss();


                break;
            default:
                break;
        }

    }


}
