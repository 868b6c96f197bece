/*
 * Receives row clicks, sub-view clicks and long clicks on a list, each with the row position.
 */
package com.melsatro.yugai.pingxingweike.callback;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View view, int pos);
    public void onItemSubViewClick(View view, int pos);
    public void onItemLongClick(View view, int pos);
}
