/*
 * Holds one size value for each of four screen-size buckets and, through setScreensizes, picks the
 * value for the device's bucket and scales it by screen density into pixels, written to the public
 * size field.
 */
package com.w3i.offerwall.ui;

public class ScreenDependendSize {
	public ScreenDependendSize(int size) {
		// Uses the same value for every bucket.
		this(size, size, size, size);
	}

	public ScreenDependendSize(int small, int normal, int large, int xlarge) {
		SMALL = small;
		NORMAL = normal;
		LARGE = large;
		XLARGE = xlarge;
	}

	public int	SMALL;
	public int	NORMAL;
	public int	LARGE;
	public int	XLARGE;
	public int	size;

	@SuppressWarnings("incomplete-switch")
	public static void setScreensizes(DeviceScreenSize screenSize,
			ScreenDependendSize... screenSizes) {
		// An empty argument list does nothing, and a screen size outside the four cases leaves
		// each size unchanged.
		if (screenSizes.length > 0) {
			switch (screenSize.getScreenSize()) {
				case SMALL:
					for (int i = 0; i < screenSizes.length; i++) {
						screenSizes[i].size = screenSizes[i].SMALL;
						// Density scaling rounded to nearest: NORMAL 11 at density 1.5 gives
						// (int)(16.5 + 0.5) = 17.
						screenSizes[i].size = (int) (screenSizes[i].size
								* screenSize.getDensity() + 0.5f);
					}
					break;
				case NORMAL:
					for (int i = 0; i < screenSizes.length; i++) {
						screenSizes[i].size = screenSizes[i].NORMAL;
						screenSizes[i].size = (int) (screenSizes[i].size
								* screenSize.getDensity() + 0.5f);
					}
					break;
				case LARGE:
					for (int i = 0; i < screenSizes.length; i++) {
						screenSizes[i].size = screenSizes[i].LARGE;
						screenSizes[i].size = (int) (screenSizes[i].size
								* screenSize.getDensity() + 0.5f);
					}
					break;
				case EXTRA_LARGE:
					for (int i = 0; i < screenSizes.length; i++) {
						screenSizes[i].size = screenSizes[i].XLARGE;
						screenSizes[i].size = (int) (screenSizes[i].size
								* screenSize.getDensity() + 0.5f);
					}
					break;
			}
		}
	}
}
