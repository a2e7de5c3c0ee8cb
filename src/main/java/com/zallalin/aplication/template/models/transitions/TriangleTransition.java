package com.zallalin.aplication.template.models.transitions;

import com.zallalin.aplication.template.R;

/**
 * Triangle mask scaled up to 3.5 times the width so its narrow tip still covers the frame.
 */
public class TriangleTransition extends MaskTransition {

	public TriangleTransition() {
		indexOfTransition = 15;
		iconForFooter = R.drawable.transition_icon_triangle;
		maskResource = R.drawable.transition_triangle;
		maskScale = 3.5f;
	}

}
