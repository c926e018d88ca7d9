/*
 * Shows offers as a vertically scrolling list of full-width rows, each with a separator image
 * above an OfferwallRow, and an optional load-more image button at the end. Rows are built by
 * index from the OfferManager singleton and added to one vertical LinearLayout, which is created
 * in init and is this ScrollView's only child. Tapping a row selects that offer and either opens
 * its description screen or records the click under a progress dialog, then fires the offerwall
 * close listener. clear drops every row but keeps the container; release also detaches the
 * container itself.
 */
package com.w3i.offerwall.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.interfaces.IOfferContainer;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.OfferClickManager;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.SelectedCurrencyManager;

/**
 * List of offers. Offer titles are arranged into rows. 
 */
public class OfferwallOfferList extends ScrollView implements IOfferContainer {
	
	/**
	 * These ids are reused in every row and in the load-more view. They only need to be unique
	 * inside one RelativeLayout, because the BELOW rules resolve against siblings.
	 */
	public static int ID_SEPARATOR = 10000;
	public static int ID_ROW = 10001;
	public static int ID_LIST = 10002;
	
	/**
	 * Loaded once in init and applied to every row and load-more view built afterwards. release
	 * sets it to null, so rows created after that get no separator image.
	 */
	private Drawable separator = null;

	/**
	 * One list entry: the separator pinned to the top and the offer row laid out directly beneath
	 * it.
	 */
	public class OfferRow extends RelativeLayout {
		private OfferwallRow row = null;
		private ImageView sep = null;

		public OfferRow(final Context context) {
			super(context);
			createControls(context);
			setViews();
		}

		private void createControls(final Context context) {
			// Reads the outer screenSize field, which only the DeviceScreenSize constructor
			// assigns.
			row = new OfferwallRow(getContext(), screenSize);			
			sep = new ImageView(context);

			row.setId(ID_ROW);
			sep.setId(ID_SEPARATOR);
			
			addView(sep);
			addView(row);
		}

		private void setViews() {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// The 3 px bottom margin here is the amount addOffer subtracts from the first row's
			// height, where the separator is hidden.
			params.setMargins(0, 0, 0, 3);
			sep.setLayoutParams(params);

			sep.setBackgroundDrawable(separator);

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.BELOW, ID_SEPARATOR);
			row.setLayoutParams(params1);
		}
		
		public void setData(final OfferBasic offer) {
			row.setOfferData(offer);
		}
		
		/**
		 * Clears the separator background, releases the inner row and detaches both, so the row
		 * holds no drawables once it leaves the list.
		 */
		public void release() {
			if (sep != null) {
				sep.setBackgroundDrawable(null);
			}
			if (row != null) {
				row.release();
			}
			removeAllViews();
		}
	}
	
	/**
	 * Load-more button: the same separator layout as OfferRow, with a fixed-size image centred
	 * under it instead of an offer row.
	 */
	public class LoadMore extends RelativeLayout {
		private ImageView row = null;		
		private ImageView sep = null;

		public LoadMore(final Context context) {
			super(context);
			createControls(context);
			setViews();
		}

		private void createControls(final Context context) {
			row = new ImageView(context);			
			sep = new ImageView(context);

			row.setId(ID_ROW);
			sep.setId(ID_SEPARATOR);
			
			addView(sep);
			addView(row);
		}

		private void setViews() {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.setMargins(0, 0, 0, 3);
			sep.setLayoutParams(params);

			sep.setBackgroundDrawable(separator);

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					loadMoreWidth.size, loadMoreHeight.size);
			params1.addRule(RelativeLayout.BELOW, ID_SEPARATOR);
			params1.addRule(RelativeLayout.CENTER_HORIZONTAL);			
			row.setLayoutParams(params1);
			row.setImageDrawable(new ImageService().getDrawableImage(getContext(), "load_more_btn.png"));
		}
		
		public void release() {
			if (sep != null) {
				sep.setBackgroundDrawable(null);
			}
			if (row != null) {
				row.setImageDrawable(null);
			}
			removeAllViews();
		}
	}
	
	private LinearLayout layout = null;
	private DeviceScreenSize screenSize = null;
	private LoadMore loadMore = null;
	private ProgressDialog progressDialog = null;
	
	
	private int COLOR_LAYOUT = 0xFFFFFFFF;
	
	/**
	 * Row height and load-more button size, given as four values each and adjusted for the device
	 * in init.
	 */
	private ScreenDependendSize rowHeight = new ScreenDependendSize(60, 80, 80, 80);
	private ScreenDependendSize loadMoreHeight = new ScreenDependendSize(30, 35, 40, 45);
	private ScreenDependendSize loadMoreWidth = new ScreenDependendSize(100, 110, 125, 140);

	public OfferwallOfferList(final Context context) {
		super(context);
	}
	
	public OfferwallOfferList(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OfferwallOfferList(final Context context, final AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	
	/**
	 * Only this constructor runs init. The other three leave layout, separator and screenSize
	 * unset, and every method that touches layout depends on init having run.
	 */
	public OfferwallOfferList(final Context context, final DeviceScreenSize screenSize) {
		super(context);
		this.screenSize = screenSize;
		init(context, screenSize);
	}
	
	private void init(final Context context, final DeviceScreenSize screenSize) {
		ScreenDependendSize.setScreensizes(screenSize, rowHeight, loadMoreHeight, loadMoreWidth);
		
		separator = new ImageService().getDrawableImage(context, "line.png");
		
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setId(ID_LIST);
		
		setBackgroundColor(COLOR_LAYOUT);
		addView(layout);
	}

	@Override
	public void addOffer(int index, boolean firstOffer) {
		
		// The offer is looked up here only to fill the row. The click handler fetches it again by
		// the index stored in the tag.
		OfferBasic offer = OfferManager.getInstance().get(index);
		
		final OfferRow row = new OfferRow(getContext());
			
		FrameLayout.LayoutParams params = null;
			
		// For the first offer the separator is set to GONE, so it takes no space, and the row
		// loses the 3 px separator margin. For example, a rowHeight of 80 gives 77.
		if (firstOffer==true) {
			row.sep.setVisibility(GONE);
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, rowHeight.size - 3);
		} else {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, rowHeight.size);
		}		
			
		row.setLayoutParams(params);
		layout.addView(row);
		
		row.setData(offer);
	
		// The index is stored as an Integer tag, so the click handler can read it back with a
		// cast.
		row.setTag(index);
		row.setClickable(true);
		
		row.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public synchronized void onClick(View rowView) {
						// The shared OfferClickManager flag blocks a second tap until a handler
						// enables it again, so rapid taps can't start two actions.
						if(OfferClickManager.isClickDisabled() == false) {
							OfferClickManager.disableClick();
							int index = (Integer)rowView.getTag();

							final OfferBasic offer = OfferManager.getInstance().get(index);
							if(offer != null) {
								OfferManager.getInstance().setSelectedOffer(offer);
								offer.setSelectedCurrencyIndex(SelectedCurrencyManager.getInstance().getSelectedCurrencyIndex());
	
								// A non-blank conversion message opens the description screen, and
								// clicks are enabled again at once. Otherwise the click is sent to
								// the server behind a progress dialog that closes when the task
								// completes, and this listener never re-enables clicks.
								if(offer.getFullConversionActionMessage() != null && offer.getFullConversionActionMessage().trim().length() > 0) {
									new ActivityManager().startOfferDescriptionActivity(getContext(), offer, W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL);
									OfferClickManager.enableClick();
								} else {
									showProgressDialog();
									ServerRequestManager.getInstance().saveOfferClick(getContext(), offer, W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL, new OnTaskCompletedListener() {
										@Override
										public void onTaskCompleted(String result) {
											dismissProgressDialog();
										}
									});
								}						
								
								// Runs in both branches whenever the offer exists, so selecting an
								// offer always fires the close listener.
								OfferwallLayout.fireOnCloseOfferwallListener();
							}
						}						
					}
				}
			);	
	}

	@Override
	public void addLoadMore(View.OnClickListener onLoadMore) {
		// Each call replaces the loadMore reference, so removeLoadMore can only remove the view
		// added most recently.
		loadMore = new LoadMore(getContext());
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 5);
		
		loadMore.setLayoutParams(params);
		loadMore.setOnClickListener(onLoadMore);
		layout.addView(loadMore);
	}
	
	@Override
	public void removeLoadMore() {
		// Clears the button's image and listener before detaching it and nulling the field, so
		// calling this twice does nothing.
		if(loadMore != null) {
			loadMore.release();
			loadMore.setOnClickListener(null);
			layout.removeView(loadMore);
			loadMore = null;
		}
	}
	
	@Override
	public void showInGrid(boolean showInGrid) {
	}
	
	@Override
	public boolean isGridView(){
		return false;
	}

	@Override
	public void scrollToOffer(int offerIndex) {
	}

	@Override
	public void loadOffersFromOfferManager(View.OnClickListener loadMoreListener) {
		try {
			if(OfferManager.getInstance().size() > 0) {
				boolean firstOffer = true;
				
				// Only index 0 is added with firstOffer true. The load-more button is appended
				// after the last offer, and only when the manager reports more pages.
				for(int i = 0;i < OfferManager.getInstance().size();i++) {
					addOffer(i, firstOffer);
					firstOffer = false;
				}
				
				if(OfferManager.getInstance().hasMore()) {
					addLoadMore(loadMoreListener);
				}
			}
		} catch(Exception exception) {
			// Any exception stops the loop, leaving the rows added so far in place.
			Log.e("Exception caught while loading offers in the offerwall", exception);
		}
	}
	
	@Override
	public void release() {
		try {
			separator = null;
			
			// Unhooks click listeners and frees drawables child by child before the bulk removal.
			// Nulling loadMore stops a later removeLoadMore from touching a detached view.
			for(int i = 0;i < layout.getChildCount();i++) {
				View view = layout.getChildAt(i);
				if(view instanceof OfferRow) {
					OfferRow row = (OfferRow)view;
					row.setOnClickListener(null);
					row.release();
				} else if(view instanceof LoadMore) {
					LoadMore row = (LoadMore)view;
					row.setOnClickListener(null);
					row.release();
					loadMore = null;
				} 
			}
			
			layout.removeAllViews();
	
			removeView(layout);
		} catch(Exception exception) {
			Log.d("OfferwallOfferList: Unexpected exception caught while releasing.");
			exception.printStackTrace();
		}
	}

	@Override
	public int getOffersPerScreen(int screenWidthDip, int screenHeightDip) {
		// Returns a fixed 10 whatever the screen size.
		return 10;
	}

	@Override
	public void clear() {
		// Same per-child cleanup as release, but the separator and the LinearLayout stay, so
		// offers can be loaded again afterwards.
		for(int i = 0;i < layout.getChildCount();i++) {
			View view = layout.getChildAt(i);
			if(view instanceof OfferRow) {
				OfferRow row = (OfferRow)view;
				row.setOnClickListener(null);
				row.release();
			} else if(view instanceof LoadMore) {
				LoadMore row = (LoadMore)view;
				row.setOnClickListener(null);
				row.release();
				loadMore = null;
			} 
		}
		
		layout.removeAllViews();
	}
	
	@Override
	public void showProgressDialog() {
		// Creates the dialog only when none is showing, so repeated calls leave a single dialog on
		// screen.
		if(progressDialog == null) {
			progressDialog = DialogManager.getInstance().showProgressDialog(getContext());
		}
	}

	@Override
	public void dismissProgressDialog() {
		// Nulling the field after dismissing lets the next showProgressDialog create a fresh
		// dialog.
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
