package com.solvemex.cardclientnew.view.popuwindows;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvemex.cardclientnew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 拨号弹窗: lists the numbers of a store's phone text; tapping one calls it.
 */
public class PhonePopWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity context;
    private View view;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private List<String> mPhones = new ArrayList<String>();

    public PhonePopWindow(Activity context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_phone, null);
        initView(view);
        setContentView(view);
        // Full width at the bottom of the screen, as tall as its content.
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_window_anim);
        // A background drawable lets outside touches and back presses dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.view_popupwindow_phone_listview);
        view.findViewById(R.id.view_popupwindow_phone_cancel).setOnClickListener(this);
        mAdapter = new ArrayAdapter<String>(context, R.layout.listview_poplist_item, R.id.listview_poplist_item_name, mPhones);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Sets the numbers to list. A store may give several numbers in one text, separated by
     * commas, semicolons, slashes, "、" or spaces ("0571-8888888/13800000000" lists two).
     */
    public void setPhoneString(String phones) {
        mPhones.clear();
        if (phones != null) {
            for (String phone : phones.split("[,，;；/、\\s]+")) {
                if (phone.length() > 0) {
                    mPhones.add(phone);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_popupwindow_phone_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhones.get(position)));
        context.startActivity(intent);
    }
}
