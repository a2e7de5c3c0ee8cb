/*
 * Declares callbacks for moving an item between positions and dismissing one.
 */
package com.zallalin.aplication.template.helpers.DragAndDrop;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
