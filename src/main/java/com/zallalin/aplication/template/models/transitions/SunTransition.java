/*
 * Mask transition using the sun mask, scaled up to 2.5 times the image width.
 */
package com.zallalin.aplication.template.models.transitions;

import com.zallalin.aplication.template.R;

public class SunTransition extends MaskTransition {

	public SunTransition() {
		indexOfTransition = 14;
		iconForFooter = R.drawable.transition_icon_sun;
		maskResource = R.drawable.transition_sun;
		maskScale = 2.5f;
	}

}
