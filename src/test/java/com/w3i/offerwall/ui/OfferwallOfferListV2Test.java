/*
 * Checks that OfferwallOfferListV2 keeps its vertical scroll inside the list when it is laid out
 * again at another width. A position that still fits stays where it is, and one past the end is
 * pulled back to scrollBottom.
 */
package com.w3i.offerwall.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View.MeasureSpec;

import com.w3i.offerwall.business.OfferBasic;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.test.HttpClientTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(HttpClientTestRunner.class)
public class OfferwallOfferListV2Test {

	/**
	 * Measures and lays out the list at exactly width by 800 pixels, as a parent would.
	 */
	private static void layout(OfferwallOfferListV2 list, int width) {
		list.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		list.layout(0, 0, width, 800);
	}

	@Test
	public void widthChangeKeepsAScrollPositionWithinTheList() {
		Context context = RuntimeEnvironment.getApplication();
		OfferwallOfferListV2 list = new OfferwallOfferListV2(context, new DeviceScreenSize(context));
		for (int i = 0; i < 30; i++) {
			OfferBasic offer = new OfferBasic();
			offer.setDisplayName("Offer " + i);
			list.addOffer(offer);
		}
		layout(list, 400);
		list.scrollTo(0, 500);
		layout(list, 600);
		assertEquals(500, list.getScrollY());
		// Scrolling far past the end and then narrowing checks the clamp to scrollBottom.
		list.scrollTo(0, 100000);
		layout(list, 400);
		assertEquals(list.scrollBottom, list.getScrollY());
	}
}
