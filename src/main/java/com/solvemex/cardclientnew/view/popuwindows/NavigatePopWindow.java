/*
 * Shows a full-width popup listing Navigate entries under an optional title and reports the id of
 * the tapped entry to CallBackNavigateListener. setDatas swaps in a new list and updates the title
 * and adapter, and row taps read ids from that same list. Every touch on the root view is consumed
 * by onTouch, which closes the popup when a touch is released above the view's top offset.
 */
package com.solvemex.cardclientnew.view.popuwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Navigate;
import com.solvemex.cardclientnew.ui.adapter.NavigateAdapter;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NavigatePopWindow extends PopupWindow implements View.OnTouchListener,
        AdapterView.OnItemClickListener {
    private TextView mTvTitle;
    private ListView mList;
    private NavigateAdapter mNavigateAdapter;

    private CallBackNavigateListener listener;

    /**
     * Starts as an empty list so the adapter built in the constructor has something to show before
     * setDatas.
     */
    private List<Navigate> navigateDatas = new ArrayList<Navigate>();
    private String title = "";

    private Context context;
    private View view;

    /**
     * Builds a bare popup with no layout, views or listener, so setDatas then only stores the
     * title and list.
     */
    public NavigatePopWindow() {
    }

    public NavigatePopWindow(Context context, CallBackNavigateListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(
                R.layout.view_popupwindow_navigate, null);
        initData(view);
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_window_anim);
        setBackgroundDrawable(new BitmapDrawable());
        view.setOnTouchListener(this);
    }

    /**
     * A different previous list is cleared before the field is replaced, so any other holder of
     * that list sees it empty. Row clicks then index into the new list.
     */
    public void setDatas(String title, List<Navigate> datas) {
        this.title = title;
        if (navigateDatas != datas) {
            navigateDatas.clear();
        }
        navigateDatas = datas;
        if (mNavigateAdapter != null) {
            mNavigateAdapter.setDatas(datas);
        }
        if(mTvTitle != null) {
            if(StringUtil.isEmpty(title)) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                // The title is shown after a fixed prefix label.
                mTvTitle.setText("导航到：" + title);
            }
        }
    }

    private void initData(View view) {
        mTvTitle = (TextView) view
                .findViewById(R.id.view_popupwindow_navigate_title);
        mList = (ListView) view
                .findViewById(R.id.view_popupwindow_navigate_listview);
        if(StringUtil.isEmpty(title)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText("导航到：" + title);
        }
        if (mNavigateAdapter == null) {
            mNavigateAdapter = new NavigateAdapter(context, navigateDatas);
            mList.setAdapter(mNavigateAdapter);
        } else {
            mNavigateAdapter.setDatas(navigateDatas);
        }
        mList.setOnItemClickListener(this);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {

        // height is the root view's top within its parent and y is the touch position relative to
        // the view. Example: with a top of 40, a release at y 10 dismisses and a release at y 60
        // does not.
        int height = view.getTop();
        int y = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                dismiss();
            }
        }

        return true;
    }

    public interface CallBackNavigateListener {
        void onNeedNavigate(int id);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // An entry whose id is 2 closes the popup without calling the listener; every other entry
        // passes its id on before closing.
        if(2 != navigateDatas.get(position).getId()) {
            if(listener != null) {
                listener.onNeedNavigate(navigateDatas.get(position).getId());
            }
        }
        dismiss();
    }
}
