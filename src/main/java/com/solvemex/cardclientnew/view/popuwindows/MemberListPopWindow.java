/*
 * Shows a wrap-content popup with an optional title, a divider line and a list of BaseListItem
 * rows, and reports which row was tapped. The constructor inflates the layout and builds the
 * adapter before any title or data exists, so callers supply them afterwards through setTitle and
 * setDatas, which update the existing views and adapter. A tap calls the listener with the
 * caller-set type and the row position, then closes the popup.
 */
package com.solvemex.cardclientnew.view.popuwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseListItem;
import com.solvemex.cardclientnew.ui.adapter.MemberBaseListItemAdapter;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.List;

public class MemberListPopWindow extends PopupWindow implements
        AdapterView.OnItemClickListener {
    private TextView mTvTitle;
    private View mLine;
    private ListView mListView;
    private MemberBaseListItemAdapter mBaseListItemAdapter;

    private CallBackBaseItemListListener mListener;

    private List<BaseListItem> mBaseItem;
    private String title;

    private Context context;
    private View view;
    /**
     * This caller-chosen tag is echoed back in onBaseItemSelected so one listener can tell several
     * lists apart; it defaults to 0.
     */
    private int type = 0;

    public interface CallBackBaseItemListListener {
        void onBaseItemSelected(int type, int pos);
    }

    public MemberListPopWindow(Context context, CallBackBaseItemListListener listener) {
        super(context);

        mListener = listener;
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_list, null);
        initView(view);
        initData();
        initStyle();
    }

    private void initStyle() {
        setContentView(view);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_window_anim_right);
        // The background is an empty BitmapDrawable, so the popup draws no frame of its own.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    public void setPopAnimationStyle(int id) {
        setAnimationStyle(id);
    }

    public void setPopWidth(int width) {
        setWidth(width);
    }

    public void setPopHeight(int height) {
        setHeight(height);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A title that StringUtil.isEmpty reports as empty hides both the title text and the divider
     * line. Otherwise both are shown and the text is set.
     */
    public void setTitle(String title) {
        this.title = title;
        if (mTvTitle != null) {
            if (StringUtil.isEmpty(title)) {
                mTvTitle.setVisibility(View.GONE);
                if (mLine != null) {
                    mLine.setVisibility(View.GONE);
                }
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                if (mLine != null) {
                    mLine.setVisibility(View.VISIBLE);
                }
                mTvTitle.setText(title);
            }
        }
    }

    /**
     * Stores the list reference and hands it to the adapter to display; positions reported in
     * onItemClick index into this list.
     */
    public void setDatas(List<BaseListItem> datas) {
        mBaseItem = datas;
        if (mBaseListItemAdapter != null) {
            mBaseListItemAdapter.setDatas(mBaseItem);
        }
    }

    private void initView(View view) {
        mTvTitle = (TextView) view
                .findViewById(R.id.view_popupwindow_list_title);
        mLine = view.findViewById(R.id.view_popupwindow_list_line);
        mListView = (ListView) view
                .findViewById(R.id.view_popupwindow_list_listview);
    }

    /**
     * At construction the title is still unset, so the title and line start hidden. The adapter is
     * created with mBaseItem still null until setDatas supplies a list.
     */
    private void initData() {
        if (StringUtil.isEmpty(title)) {
            mTvTitle.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }

        if (mBaseListItemAdapter == null) {
            mBaseListItemAdapter = new MemberBaseListItemAdapter(context, mBaseItem);
            mListView.setAdapter(mBaseListItemAdapter);
        } else {
            mBaseListItemAdapter.setDatas(mBaseItem);
        }
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The listener is told before dismiss runs, so it sees the tap while the popup is still
        // showing.
        if (mListener != null) {
            mListener.onBaseItemSelected(type, position);
        }
        dismiss();
    }
}
