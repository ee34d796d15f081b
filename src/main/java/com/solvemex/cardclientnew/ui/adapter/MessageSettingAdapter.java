/*
 * Lists StorePars entries, each as a store name with a switch, for MessageSettingActivity. The
 * switch shows whether par1 equals "Y". Turning it calls the activity's updateMessageSetting with
 * the row position and the new state. The adapter itself never changes the data, and rows reuse a
 * ViewHolder stored in the view tag.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.StorePars;
import com.solvemex.cardclientnew.ui.MessageSettingActivity;
import com.solvemex.cardclientnew.view.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class MessageSettingAdapter extends BaseAdapter {

    /**
     * Held as the concrete activity type because the switch listener calls its
     * updateMessageSetting.
     */
    private MessageSettingActivity context;
    private List<StorePars> mDatas;

    public MessageSettingAdapter(MessageSettingActivity context, ArrayList<StorePars> mAdapterDats) {
        this.context = context;
        mDatas = mAdapterDats;
    }


    public void setDatas(List<StorePars> mListDatas) {
        mDatas = mListDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public StorePars getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_msgsettinglist_item, null);
            mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_msgsettinglist_item_name);
            mViewHolder.mSbSelected = (SwitchButton) convertView.findViewById(R.id.listview_msgsettinglist_item_switchbutton);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        StorePars mStorePars = getItem(position);
        if (mStorePars != null) {
            mViewHolder.mTvName.setText(mStorePars.getStore_name());
            // The old listener is removed before setChecked. Otherwise restoring the state on a
            // recycled view would fire the previous row's listener and report a change, with that
            // row's position, that the user never made.
            mViewHolder.mSbSelected.setOnCheckedChangeListener(null);
            // Only the exact string "Y" checks the switch. Null or any other value leaves it off.
            mViewHolder.mSbSelected.setChecked("Y".equals(mStorePars.getPar1()));
            mViewHolder.mSbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The final position is captured, so each new listener reports the row it was
                    // bound for.
                    context.updateMessageSetting(position, isChecked);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        TextView mTvName;
        SwitchButton mSbSelected;
    }
}
