package com.w3i.offerwall.manager;

import android.content.Context;

/**
 * Converts sizes for the screen's density.
 */
public class DensityManager {
	/**
	 * Returns the pixels of the given density-independent size.
	 */
	public static int getDIP(Context context, int dip) {
		// Adding 0.5 rounds: 10 dip at density 1.5 gives 15 px, 3 dip gives 5 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
