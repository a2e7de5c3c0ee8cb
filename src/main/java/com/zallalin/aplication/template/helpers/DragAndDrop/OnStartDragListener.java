/*
 * Declares a callback that receives the view holder to start dragging.
 */
package com.zallalin.aplication.template.helpers.DragAndDrop;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
