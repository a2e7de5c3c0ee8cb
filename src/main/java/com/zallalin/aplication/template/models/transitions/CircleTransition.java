/*
 * Mask transition set up with the transition_circle drawable, its footer icon, a mask scale of 1.5
 * and indexOfTransition 0.
 */
package com.zallalin.aplication.template.models.transitions;

import com.zallalin.aplication.template.R;

public class CircleTransition extends MaskTransition {

    public CircleTransition() {
        super();
        indexOfTransition = 0;
        iconForFooter = R.drawable.transition_icon_circle;
        maskResource = R.drawable.transition_circle;
        maskScale = 1.5f;
    }

}
