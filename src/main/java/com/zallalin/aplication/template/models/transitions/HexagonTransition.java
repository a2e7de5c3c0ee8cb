/*
 * Sets up the inherited MaskTransition with a hexagon drawable as its mask, a mask scale of 1.8,
 * and an index and footer icon.
 */
package com.zallalin.aplication.template.models.transitions;

import com.zallalin.aplication.template.R;

public class HexagonTransition extends MaskTransition {

    public HexagonTransition() {
        super();

        indexOfTransition=6;
        iconForFooter = R.drawable.transition_icon_hexagon;

        maskResource = R.drawable.transition_hexagon;
        maskScale = 1.8f;

    }

}
