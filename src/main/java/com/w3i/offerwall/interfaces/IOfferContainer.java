/*
 * Declares what an offer list view must support: adding offers by index, a load-more control,
 * switching between grid and list, scrolling, a progress dialog, and clearing or releasing.
 */
package com.w3i.offerwall.interfaces;

import android.view.View;

/**
 * A view that lists the offers of the offer wall.
 */
public interface IOfferContainer {
	void addOffer(int index, boolean firstOffer);

	void addLoadMore(View.OnClickListener onLoadMore);

	void removeLoadMore();

	void showInGrid(boolean showInGrid);

	boolean isGridView();

	void scrollToOffer(int offerIndex);

	void loadOffersFromOfferManager(View.OnClickListener loadMoreListener);

	void release();

	int getOffersPerScreen(int screenWidthDip, int screenHeightDip);

	void clear();

	void showProgressDialog();

	void dismissProgressDialog();
}
