/*
 * Lists PinyinMode contacts grouped under letter headers and serves as their SectionIndexer. A
 * section is the char code of an entry's first letter. A row shows its header only when it is the
 * first row with that letter, so the list must be ordered by first letter for each letter to get a
 * single header. Checkboxes mirror is_selected and do not toggle when tapped.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.pinyin.PinyinMode;

import java.util.List;

public class MyContactsAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<PinyinMode> contactDatas;

    public MyContactsAdapter(Context context, List<PinyinMode> contactDatas) {
        this.context = context;
        this.contactDatas = contactDatas;
    }

    public void setDatas(List<PinyinMode> contactDatas) {
        this.contactDatas = contactDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtil.isEmpty(contactDatas) ? 0 : contactDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return CollectionUtil.isEmpty(contactDatas) ? null : contactDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; only the position and section lookups below are
        // implemented.
        return null;
    }


    @Override
    public int getPositionForSection(int section) {
        // A linear scan returns the first row whose first letter's char code equals section, or -1
        // when none matches. Every entry's first letter must be non-empty for charAt(0) to
        // succeed.
        for (int i = 0; i < getCount(); i++) {
            String str = contactDatas.get(i).getFirstLetter();
            char sea = str.charAt(0);
            if (section == sea) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the first char widened to int; for example, a first letter "B" gives 66.
        return CollectionUtil.isEmpty(contactDatas) ? -1 : contactDatas.get(position).getFirstLetter().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_contacts_item, null);
            viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.listview_contacts_item_title);
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_contacts_item_name);
            viewHolder.mCbChecked = (CheckBox) convertView.findViewById(R.id.listview_contacts_item_checked);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PinyinMode mode = (PinyinMode) getItem(position);
        if (mode != null) {
            int section = getSectionForPosition(position);
            // Example with letters A, A, B: row 1 has section 65 and the scan finds row 0, so its
            // header is hidden. Row 2 has section 66 and the scan returns 2, so the header shows
            // "B".
            if (position == getPositionForSection(section)) {
                viewHolder.mTvTitle.setVisibility(View.VISIBLE);
                viewHolder.mTvTitle.setText(mode.getFirstLetter());
            } else {
                viewHolder.mTvTitle.setVisibility(View.GONE);
            }
            viewHolder.mTvName.setText(mode.getName());
            // Only an is_selected of exactly 1 checks the box. Any other value unchecks it, which
            // also resets a recycled row.
            viewHolder.mCbChecked.setChecked(mode.getIs_selected() == 1);
            // Not clickable, so the box's state comes only from the data.
            viewHolder.mCbChecked.setClickable(false);
        }

        return convertView;
    }

    class ViewHolder {
        TextView mTvName, mTvTitle;
        CheckBox mCbChecked;
    }
}
