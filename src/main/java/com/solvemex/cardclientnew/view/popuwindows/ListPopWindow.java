/*
 * Shows a list of BaseListItem rows with an optional title and reports a tap as the popup's type
 * value plus the row position. The constructor finds the views, then runs initData with a null
 * title and a null list, which creates the adapter. It then sets the content and style. The caller
 * supplies data afterwards through setTitle and setDatas, which update the existing views and
 * adapter directly. The size and animation setters replace the defaults from initStyle.
 */
package com.solvemex.cardclientnew.view.popuwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseListItem;
import com.solvemex.cardclientnew.ui.adapter.BaseListItemAdapter;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.List;

/**
 * @describe 列表选择弹窗
 */
public class ListPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private TextView mTvTitle;
    private View mLine;
    private ListView mListView;
    private BaseListItemAdapter mBaseListItemAdapter;
    private String title;
    /**
     * Returned unchanged with each selection, so a listener shared by several popups can tell
     * which one fired. It stays 0 unless setType is called.
     */
    private int  type = 0;
    private View view;
    private Context context;
    private List<BaseListItem> mBaseItem;
    private CallBackBaseItemListListener mListener;

    public ListPopWindow(Context context, CallBackBaseItemListListener listener) {
        super(context);
        mListener = listener;
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_list, null);
        // Order matters: initView must fill the view fields before initData touches them. Because
        // title and mBaseItem are still null here, initData hides the title and divider and builds
        // the adapter over a null list.
        initView(view);
        initData();
        initStyle();
    }


    private void initStyle() {
        setContentView(view);
        // Both dimensions wrap the content until setPopWidth or setPopHeight replaces them.
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_window_anim_right);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    //设置弹出动画
    public void setPopAnimationStyle(int anim) {
        // Replaces the right-side animation set by initStyle.
        this.setAnimationStyle(anim);
    }

    //设置大小
    public void setPopWidth(int width) {
        this.setWidth(width);
    }

    public void setPopHeight(int height) {
        this.setHeight(height);
    }

    //设置type
    public void setType(int type) {
        this.type = type;
    }

    //设置title
    public void setTitle(String title){
        this.title = title;
        // Updates the title and divider at once. An empty title hides both; any other text shows
        // both and displays the text.
        if(mTvTitle != null){
            if(StringUtil.isEmpty(title)){
                mTvTitle.setVisibility(View.GONE);
                if(mLine != null){
                    mLine.setVisibility(View.GONE);
                }
            }else{
                mTvTitle.setVisibility(View.VISIBLE);
                if(mLine != null){
                    mLine.setVisibility(View.VISIBLE);
                }
                mTvTitle.setText(title);
            }
        }
    }
    //设置datas
    public void setDatas(List<BaseListItem> mBaseItem) {
        this.mBaseItem = mBaseItem;
        // The adapter exists from construction on, so new rows go straight into it.
        if(mBaseListItemAdapter != null){
            mBaseListItemAdapter.setDatas(mBaseItem);
        }
    }

    private void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.view_popupwindow_list_title);
        mLine = view.findViewById(R.id.view_popupwindow_list_line);
        mListView = (ListView) view.findViewById(R.id.view_popupwindow_list_listview);
    }


    private void initData() {
        if(StringUtil.isEmpty(title)){
            mTvTitle.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }else{
            mTvTitle.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
        if(mBaseListItemAdapter == null){
            mBaseListItemAdapter = new BaseListItemAdapter(context,mBaseItem);
            mListView.setAdapter(mBaseListItemAdapter);
        }else{
            mBaseListItemAdapter.setDatas(mBaseItem);
        }
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup dismisses whether or not a listener is set. The listener receives the type
        // first. For example, type 3 and the second row give (3, 1).
        if (mListener != null) {
            mListener.onBaseItemSelected(type,position);
        }
        this.dismiss();
    }

    /**
     * Implemented by the caller. It receives the selection before the popup is dismissed.
     */
    public interface CallBackBaseItemListListener {
        /**
         * 选中列表项
         */
        public void onBaseItemSelected(int type,int position);
    }
}
