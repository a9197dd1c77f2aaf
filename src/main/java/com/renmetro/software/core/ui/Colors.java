package com.renmetro.software.core.ui;

import javafx.scene.paint.Color;

/**
 * The Class Colors.
 */
public final class Colors {

	/** The light gray of icons on the dark panels. */
	public static final Color LIGHT_GRAY = Color.web("#d6d6d6");

	/** The gray of icons on the light panels. */
	public static final Color GRAY = Color.web("#6e6e6e");

	/**
	 * Instantiates a new colors.
	 */
	private Colors() {
	}

}
