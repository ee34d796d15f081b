/*
 * Extends ListAdapter so each position also yields a header view and a long header id.
 */
package com.solvemex.cardclientnew.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
	public View getHeaderView(int position, View convertView, ViewGroup parent);
	public long getHeaderId(int position);
}
