/*
 * Vertical LinearLayout base for the bill and recharge rows. Its constructor calls the subclass's
 * prepareView, which inflates a layout into this view and records the parent view and the sub
 * views that hold data.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 基础控件View
 */
public abstract class BaseView extends LinearLayout {
    private View[] mSubContentView;//含有数据的控件
    protected Context mContext;//上下文
    protected View mParentView;//父View

    public BaseView(Context context) {
        super(context);
        mContext = context;
        // prepareView runs before subclass field initializers, so a subclass field filled there
        // must have no initializer, or it is reset once this constructor returns.
        prepareView();
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 获取父View
     */
    public View getParentView() {
        return mParentView;
    }

    /**
     * 设置父View
     */
    public void setParentView(View view) {
        mParentView = view;
    }

    public View[] getSubContentView() {
        return mSubContentView;
    }

    public void setSubContentView(View... param) {
        // Stores the varargs array itself; when a caller passes an existing array rather than
        // separate views, both share it.
        mSubContentView = param;
    }

    public abstract void prepareView();

    protected static View createCellFromXml(Context context, int resId, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the layout is added to parent, and inflate returns parent itself
        // rather than the layout's own root.
        View view = inflater.inflate(resId, parent, true);
        return view;
    }
}
