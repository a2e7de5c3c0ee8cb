/*
 * Sets up the inherited MaskTransition with a heart-shaped drawable as its mask, a mask scale of
 * 2, and index and footer icon values.
 */
package com.zallalin.aplication.template.models.transitions;

import com.zallalin.aplication.template.R;

public class HeartTransition extends MaskTransition {

    public HeartTransition() {
        super();

        indexOfTransition=5;
        iconForFooter = R.drawable.transition_icon_heart;
        maskResource = R.drawable.transition_heart;
        maskScale = 2f;

    }


}
