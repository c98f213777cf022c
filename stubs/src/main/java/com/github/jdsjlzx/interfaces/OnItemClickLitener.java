// Small working replacement of LRecyclerView (com.github.jdsjlzx, not served by any registry); only the members this app calls.
package com.github.jdsjlzx.interfaces;

import android.view.View;

/** Click and long click on an item of the wrapped adapter; position is the wrapped adapter's position. */
public interface OnItemClickLitener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
