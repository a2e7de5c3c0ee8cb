/*
 * Mask transition using the square mask, which grows to 1.5 times the image width at full
 * progress.
 */
package com.zallalin.aplication.template.models.transitions;

import com.zallalin.aplication.template.R;

public class SquareTransition extends MaskTransition {
	
	public SquareTransition() {
		indexOfTransition = 12;
		iconForFooter = R.drawable.transition_icon_square;
		maskResource = R.drawable.transition_square;
		maskScale = 1.5f;
	}
	
}
