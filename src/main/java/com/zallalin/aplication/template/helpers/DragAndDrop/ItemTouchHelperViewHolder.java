/*
 * Declares callbacks for a holder being selected and later cleared.
 */
package com.zallalin.aplication.template.helpers.DragAndDrop;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
