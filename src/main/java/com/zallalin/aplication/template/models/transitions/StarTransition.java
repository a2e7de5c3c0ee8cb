/*
 * Mask transition using the star mask, which reaches three times the image width at the end.
 */
package com.zallalin.aplication.template.models.transitions;

import com.zallalin.aplication.template.R;

public class StarTransition extends MaskTransition {

	public StarTransition() {
		indexOfTransition = 13;
		iconForFooter = R.drawable.transition_icon_star;
		maskResource = R.drawable.transition_star;
		maskScale = 3.0f;
	}
	
}
