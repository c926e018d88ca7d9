/*
 * Builds the offer list view the theme chooses and fills it from OfferManager a page at a time.
 * loadOffers clears both and makes sure a session exists, then calls loadPage. loadPage asks the
 * server for the next range of offers, sized to one screen, and when it returns adds the new rows
 * plus a load-more control bound to loadPage again. A static close listener lets the hosting
 * activity finish when the wall asks to close.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.interfaces.IOfferContainer;
import com.w3i.offerwall.listeners.ProcessCompleteListener;
import com.w3i.offerwall.listeners.W3iSessionListener;
import com.w3i.offerwall.manager.OfferClickManager;
import com.w3i.offerwall.manager.OfferDownloadParams;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SessionManager;

/**
 * The native offer wall: a list of the server's offers, loaded a page at a time.
 */
public class OfferwallLayout extends LinearLayout {
	private static Runnable onCloseOfferwallListener;
	private final IOfferContainer container;

	private final View.OnClickListener loadMoreListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			loadPage();
		}
	};

	public OfferwallLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Building it also records this screen size as the device's.
		DeviceScreenSize screenSize = new DeviceScreenSize(context);
		if (ThemeManager.getInstance().isClassicOfferList()) {
			container = new OfferwallOfferList(context, screenSize);
		} else {
			container = new OfferwallOfferListV2(context, screenSize);
		}
		// The grid is used only on extra-large screens.
		container.showInGrid(screenSize.getScreenSize() == DeviceScreenSize.SCREEN_SIZE.EXTRA_LARGE);
		addView((View) container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		OfferClickManager.enableClick();
	}

	/**
	 * Sets what runs when the offer wall is to close.
	 */
	public static void setOnCloseOfferwallListener(Runnable listener) {
		onCloseOfferwallListener = listener;
	}

	public static void fireOnCloseOfferwallListener() {
		if (onCloseOfferwallListener != null) {
			onCloseOfferwallListener.run();
		}
	}

	/**
	 * Loads the first page of offers, creating a session first when there is none.
	 */
	public void loadOffers() {
		OfferManager.getInstance().clear();
		container.clear();
		// Without a session, offers load only once one is created; on failure the native offer
		// wall's action is reported failed.
		if (SessionManager.hasSession()) {
			loadPage();
		} else {
			SessionManager.createSession(new W3iSessionListener() {
				@Override
				public void createSessionCompleted(boolean success, boolean isAFPPOfferwallEnabled, long sessionId) {
					if (success) {
						loadPage();
					} else {
						SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL);
					}
				}
			});
		}
	}

	/**
	 * Loads the offers that follow those already loaded, a screen's worth.
	 */
	private void loadPage() {
		// start is the count of offers held so far, so each page continues where the last ended.
		final int start = OfferManager.getInstance().size();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int count = container.getOffersPerScreen(metrics.widthPixels, metrics.heightPixels);
		// The range is inclusive: with start 10 and 8 offers per screen it asks for offers 10 to
		// 17.
		ServerRequestManager.getInstance().getQualifiedOffers(getContext(), new OfferDownloadParams(start, start + count - 1),
				new ProcessCompleteListener() {
					@Override
					public void processComplete(boolean success) {
						container.removeLoadMore();
						// The first page is drawn in one go from OfferManager, and the container
						// is handed the load-more listener.
						if (start == 0) {
							container.loadOffersFromOfferManager(loadMoreListener);
							return;
						}
						// Later pages add only the rows from start onward, and a load-more control
						// only when OfferManager reports more.
						for (int i = start; i < OfferManager.getInstance().size(); i++) {
							container.addOffer(i, false);
						}
						if (OfferManager.getInstance().hasMore()) {
							container.addLoadMore(loadMoreListener);
						}
					}
				});
	}

	public void release() {
		container.release();
	}
}
