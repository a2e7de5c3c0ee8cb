/*
 * Mask transition set up with the transition_diamonds drawable, its footer icon, a mask scale of
 * 2.5 and indexOfTransition 1.
 */
package com.zallalin.aplication.template.models.transitions;

import com.zallalin.aplication.template.R;

public class DiamondTransition extends MaskTransition {

    public DiamondTransition() {
        super();
        indexOfTransition = 1;
        iconForFooter = R.drawable.transition_icon_diamonds;
        maskResource = R.drawable.transition_diamonds;
        maskScale = 2.5f;
    }

}
