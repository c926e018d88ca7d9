/*
 * Lays out offer rows inside a pull-to-load-more view, either as a single column or as a grid
 * whose column count depends on the available width. onMeasure recalculates the row width and
 * height whenever the parent size changes and measures every row to exactly those sizes. onLayout
 * then places the rows left to right, wrapping after offersPerRow, positions the load-more view
 * below them, sets the scroll bounds and performs any scroll that scrollToOffer deferred. The
 * flags remeasureChildren and checkScrollPosition, the loadMore view and the scroll bounds are
 * inherited and shared between these passes. While loadOffersFromOfferManager adds rows, layout
 * requests are suppressed, and a single request is made at the end.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.w3i.common.Log;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.interfaces.IOfferContainer;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.OfferClickManager;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.SelectedCurrencyManager;

/**
 * List of offers. Offer titles are arranged into rows. 
 */
public class OfferwallOfferListV2 extends PullToLoadMoreView implements IOfferContainer {
	
	/**
	 * Rounded background that fills the shape with the drawable's normal paint and then draws a 1
	 * px anti-aliased outline in the stroke colour over it.
	 */
	public class CustomShapeDrawable extends ShapeDrawable {
		private final Paint strokePaint = new Paint();

		public CustomShapeDrawable(final Shape s, int stroke) {
			super(s);
			
			strokePaint.setStyle(Paint.Style.STROKE);
	        strokePaint.setStrokeWidth(1);
	        strokePaint.setColor(stroke);
	        strokePaint.setAntiAlias(true);
		}
		
		@Override
	    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
	        super.onDraw(shape, canvas, paint);
	        shape.draw(canvas, strokePaint);
	    }
	}

	/**
	 * While true, requestLayout does nothing. This flag is set only for the duration of a bulk
	 * load.
	 */
	protected boolean loadingOffers = false;
	
	private static final int OFFER_BACKGROUND_ROUND_EDGE_RADIUS = 10;
	private static final int OFFER_MARGIN = 8;
	
	private int oldParentHeight = 0;
	private int oldParentWidth = 0;
	
	/**
	 * These four hold pixel values converted from dp in init, despite their names.
	 */
	private int offerWidthDip;
	private int offerHeightDip;
	private int offerHeightMaxDip;
	private int offersMargin;
	
	/**
	 * Calculated by calculateOfferDimention and read by onMeasure and onLayout.
	 */
	private int offersPerRow;
	private int offerRowCalculatedWidth;
	private int offerItemCalculatedHeight;
	
	private ShapeDrawable offerBackground;
	/**
	 * Holds a scroll target while a layout is pending. scrollToOffer(View) clears it when the
	 * scroll happens.
	 */
	private View offerToScrollTo = null;
	
	private DeviceScreenSize screenSize;

	private boolean gridView = false;
	
	public OfferwallOfferListV2(final Context context) {
		super(context);
		
		init();
	}
	
	public OfferwallOfferListV2(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	public OfferwallOfferListV2(final Context context, final AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		
		init();
	}
	
	public OfferwallOfferListV2(final Context context, final DeviceScreenSize screenSize) {
		super(context);
		this.screenSize = screenSize;
		init();
	}
	
	private void init() {
                // Convert dp values to pixels:
		offerWidthDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, getContext ().getResources().getDisplayMetrics());
		offerHeightDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getContext ().getResources().getDisplayMetrics());
		offerHeightMaxDip = offerHeightDip * 2;
		
		offersMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OFFER_MARGIN, getContext ().getResources().getDisplayMetrics());
		
		// Lets the view's own onDraw run, since ViewGroups skip drawing by default.
		setWillNotDraw(false);
		int roundEdge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OFFER_BACKGROUND_ROUND_EDGE_RADIUS, getContext ().getResources().getDisplayMetrics());
		// Eight values, one x,y radius pair per corner, with each x radius 1 px smaller than the y
		// radius.
		float[] outerRadii = new float[]{roundEdge -1, roundEdge, roundEdge -1, roundEdge, roundEdge -1, roundEdge, roundEdge -1, roundEdge};
		RoundRectShape rect = new RoundRectShape(outerRadii, null, null);
		// One drawable instance is created here, and addOffer sets it as the background of every
		// row.
		offerBackground = new CustomShapeDrawable(rect, 0xff888888);
		
		offerBackground.setShaderFactory(new ShapeDrawable.ShaderFactory() {
		        @Override
		        public Shader resize(int width, int height) {
		        	// The vertical gradient spans two thirds of the width and then mirrors. For
		        	// example, a width of 600 fades from white to light grey over 400 px and back
		        	// again.
		        	int radius = width * 2 / 3;
		            LinearGradient linearGradient = new LinearGradient(0, 0, 0, radius,
		                    0xFFFFFFFF, 0xFFCCCCCC,
		                    Shader.TileMode.MIRROR);
		            return linearGradient;
		        }
		    });
	}

	@Override
	public void addOffer(int index, boolean firstOffer) {
		
		OfferBasic offer = OfferManager.getInstance().get(index);
		addOffer(offer);
	}
	
	public void addOffer(final OfferBasic offer) {
		final OfferwallRow row = new OfferwallRow(getContext(), screenSize);
		row.setOfferData(offer);
		
		// FILL_PARENT params are placeholders. onMeasure measures rows to the exact calculated
		// width and height.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		row.setLayoutParams(params);
		
		row.setBackgroundDrawable(offerBackground);
		row.setOnClickListener(onOfferClick);
		
		// Marks the rows for measuring on the next onMeasure, which only measures children while
		// this flag is set.
		remeasureChildren = true;
		addView(row);
	}
	
	private View.OnClickListener onOfferClick =
			new View.OnClickListener() {
				@Override
				public synchronized void onClick(View child) {
					// Only OfferwallRow children react. The offer comes straight from the row, so
					// there is no index lookup.
					if(child instanceof OfferwallRow) {
						if(OfferClickManager.isClickDisabled() == false) {
							OfferClickManager.disableClick();
							
							final OfferBasic offer = ((OfferwallRow)child).getOffer();
							if(offer != null) {
								OfferManager.getInstance().setSelectedOffer(offer);
								offer.setSelectedCurrencyIndex(SelectedCurrencyManager.getInstance().getSelectedCurrencyIndex());
	
								if(offer.getFullConversionActionMessage() != null && offer.getFullConversionActionMessage().trim().length() > 0) {
									new ActivityManager().startOfferDescriptionActivity(getContext(), offer, W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL);
									OfferClickManager.enableClick();
								} else {
									// showProgressDialog is empty in this class, so no dialog
									// appears while the click is being saved.
									showProgressDialog();
									ServerRequestManager.getInstance().saveOfferClick(getContext(), offer, W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL, new OnTaskCompletedListener() {
										@Override
										public void onTaskCompleted(String result) {
											dismissProgressDialog();
										}
									});
								}						
								
								OfferwallLayout.fireOnCloseOfferwallListener();
							}
						}
					}
				}
			};

	@Override
	public void loadOffersFromOfferManager(View.OnClickListener loadMoreListener) {
		try {
			if(OfferManager.getInstance().size() > 0) {
				// Every addView below would request a layout. The flag turns those requests into
				// no-ops, and one layout pass runs at the end.
				loadingOffers = true;
				
				for(OfferBasic offer: OfferManager.getInstance().getItems()) {
					addOffer(offer);
				}
				
				if(OfferManager.getInstance().hasMore()) {
					addLoadMore(loadMoreListener);
				}
			}
		} catch(Exception exception) {
			Log.e("Exception caught while loading offers in the offerwall", exception);
		}
		
		// Reset outside the try, so an exception thrown mid-load still leaves layout requests
		// enabled.
		loadingOffers = false;
		requestLayout();
	}
	
	@Override
	public void requestLayout() {
		// Layout requests are skipped while offers are being added; one is requested once loading ends:
		if(loadingOffers == false) {
			super.requestLayout();
		}
	}
	
	@Override
	public void addLoadMore(View.OnClickListener onLoadMore) {
		super.addLoadMore(onLoadMore);
	}
	
	@Override
	public void removeLoadMore() {
		super.removeLoadMore();
	}
	
	@Override
	public void release() {
		// Releases the rows before the superclass releases its own state.
		clear();
		
		super.release();
	}

	@Override
	public void clear() {
		if(getChildCount() > 0) {
			remeasureChildren = true;
			
			for(int i = 0;i < getChildCount();i++) {
				View child = getChildAt(i);
				if(child instanceof OfferwallRow) {
					((OfferwallRow)child).release();
				}
			}
			
			// This removes every child, the load-more view included. Only hiding loadMore
			// afterwards keeps it from showing if it is added back.
			removeAllViews();
			if(loadMore != null) {
				loadMore.setVisibility(View.GONE);
			}
		}
	}
	 
	@Override
	public void scrollToOffer(int offerIndex) {
		// First search for the offer to scroll from the offerwallofferlast's children:
		OfferBasic offer = OfferManager.getInstance().get(offerIndex);
		View offerToScrollTo = null;
		
		// Optimization: try first to check if we have added offers in the same order in the offerwallofferlist:
		if(getChildCount() > offerIndex) {
			View child = getChildAt(offerIndex);
			if(child instanceof OfferwallRow) {
				if(((OfferwallRow)child).getOffer() == offer) {
					offerToScrollTo = child;
				}
			}
		} 
		
		// The children of this OfferwallOfferList didn't correspond to those we have, search for the offers the expansive way...
		if(offerToScrollTo == null) {		
			for(int i=0; i<getChildCount(); i++) {
				View child = getChildAt(i);
				if(child instanceof OfferwallRow) {
					if(((OfferwallRow)child).getOffer() == offer) {
						offerToScrollTo = child;
						break;
					}
				}
			}
			
			// Offer no longer exists: abort!
			if(offerToScrollTo == null) {
				return;
			}
		}
		
		// While a layout is pending, the row positions may be stale, so the target is stored and
		// onLayout scrolls to it after placing the rows.
		if(isLayoutRequested()) {
			// Scrolling can't be done for now; set scroll on next layout:
			this.offerToScrollTo = offerToScrollTo;
		} else {
			// Scrolling can be done right now: scroll!
			scrollToOffer(offerToScrollTo);
		}
	}
	
	private boolean scrollToOffer(View offerToScrollTo) {
		if(offerToScrollTo != null) {
			// Cleared first so that the onLayout call to this method doesn't scroll to the same
			// target again.
			this.offerToScrollTo = null;
			
			// The target sits half a margin below the top, clamped to the scroll limit. For
			// example, a top of 500 and a 16 px margin give 492, which becomes 300 if scrollBottom
			// is 300.
			int scrollValue = Math.min(offerToScrollTo.getTop() - (offersMargin/2), scrollBottom);
			scrollSmoothTo(scrollValue, 1500, false);
			return true;
		}
		
		return false;
	}
	
	@Override
	public void showProgressDialog() {
	}

	@Override
	public void dismissProgressDialog() {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// This method actually positions the offers on the offerwall:
		
		// Position each row:
		int offerTop = offersMargin/2 + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics()); // part of the top margin is a fixed 4dp
		int offerLeft = offersMargin/2;
		
		int absoluteBottom = 0;
		
		boolean loadMoreInLayout = false;
		int numberChildren = getChildCount();
		int numberOffers = 0;
		for(int i=0; i<numberChildren; i++) {
			View child = getChildAt(i);
			
			if(child instanceof OfferwallRow) {
				int offerRight = offerLeft + offerRowCalculatedWidth;
				int offerBottom = offerTop + child.getMeasuredHeight();
				
				child.layout(offerLeft, offerTop, offerRight, offerBottom);
				
				// With a margin of 16, offersPerRow of 2 and a width of 784, rows start at x = 8
				// and x = 808. The second row ends at 1592, leaving 8 px on the right of a 1600 px
				// view.
				offerLeft += offerRowCalculatedWidth + offersMargin;
				
				numberOffers++;
				
				if(offerBottom > absoluteBottom) {
					absoluteBottom = offerBottom;
				}

				if(numberOffers >= offersPerRow) {
					numberOffers = 0;
					// The next line starts below the tallest row placed so far, not below the last
					// one placed.
					offerTop = absoluteBottom + offersMargin;
					offerLeft = offersMargin/2;
				}
			} else if(child == loadMore) {
				loadMoreInLayout = true;
			}
		}

		absoluteBottom += offersMargin/2;
		
		// Put the loadMore below the list
		if(loadMoreInLayout && loadMore != null) {
			loadMore.setVisibility(View.VISIBLE);
			int visibleHeight = loadMore.visiblePart.getMeasuredHeight();
			absoluteBottom += visibleHeight;
			// Total content height is at least the view height plus 1, so scrollBottom is always 1
			// or more when load-more is shown. For example, rows ending at 400, a visible part of
			// 100 and a height of 1000 give 1001, a top of 901 and a scrollBottom of 1.
			absoluteBottom = Math.max(absoluteBottom, getMeasuredHeight()) + 1;
			int top = absoluteBottom - visibleHeight;
			
			// The view reaches twice the view height below its visible part, matching the
			// arrowContainer minimum height set in onMeasure.
			loadMore.layout(0, top, getMeasuredWidth(), top + getMeasuredHeight() * 2 + visibleHeight);
		}
		
		scrollTop = 0;
		scrollBottom = Math.max(absoluteBottom - getMeasuredHeight(), 0);

		scrollToOffer(offerToScrollTo);
		
		// Set in onMeasure when the width changes. It pulls the current scroll back inside the new
		// bounds once.
		if(checkScrollPosition) {
			if(getScrollY() > scrollBottom) {
				scrollTo(0, scrollBottom);
			} else if(getScrollY() < scrollTop){
				scrollTo(0, scrollTop);
			}
			
			checkScrollPosition = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are taken as the measured size whatever their mode.
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		
		setMeasuredDimension(parentWidth, parentHeight);

		// Do we have a new width and/or height?
		if((oldParentHeight != parentHeight) || (oldParentWidth != parentWidth)) {
			calculateOfferDimention(parentWidth, parentHeight);
			// The pull threshold is half the view height.
			pullToRefreshTreshold = parentHeight / 2;
			
			if(parentWidth != oldParentWidth) {
				// Check the children position on layout since width has changed; checking only height implies that the width is the same:
				checkScrollPosition = true;
				
				// Re-measure children since width has changed and all children should have the same width:
				remeasureChildren = true;
			}
			
			oldParentWidth = parentWidth;
			oldParentHeight = parentHeight;
		} 
		
		// Layout loadMore
		boolean loadMoreInLayout = false;
		if((remeasureLoadMore || remeasureChildren) && loadMore != null && loadMore.getVisibility() == View.VISIBLE){
			// Measured with an unbounded AT_MOST height, so its height follows its content,
			// including an arrow area at least twice the view height.
			loadMore.arrowContainer.setMinimumHeight(parentHeight * 2);
			measureChild(loadMore, widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.AT_MOST));
			loadMoreInLayout = true;
		}
		
		int numberChildren = getChildCount();
		if(remeasureChildren && numberChildren > 0) {
			// Don't count load more in the offers length:
			numberChildren -= loadMoreInLayout?1:0;
			if(remeasureChildren) {
				remeasureChildren = false;
	
				for(int i=0; i<numberChildren; i++) {
					View child = getChildAt(i);
					
					measureChild(child,
							MeasureSpec.makeMeasureSpec(offerRowCalculatedWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(offerItemCalculatedHeight, MeasureSpec.EXACTLY)
							);
				}
			}
		}
	}

	private void calculateOfferDimention(int parentWidth, int parentHeight) {
		// For example, a width of 1600 and 700 + 16 per slot give 2 columns in grid mode. In list
		// mode, or when even one slot doesn't fit, the count is forced to 1.
		offersPerRow = parentWidth / (offerWidthDip + offersMargin);
		if(offersPerRow <= 0 || gridView == false) {
			offersPerRow = 1;
		}
		
		offerRowCalculatedWidth = (parentWidth - offersMargin * offersPerRow) / offersPerRow;		
		if(gridView) {
			// In grid mode the height is a sixth of the parent height, kept between the base
			// height and twice that.
			offerItemCalculatedHeight = Math.min(offerHeightMaxDip, Math.max(offerHeightDip, parentHeight / 6));
		} else {
			offerItemCalculatedHeight = offerHeightDip;
		}
	}
	
	@Override
	public int getOffersPerScreen(int screenWidthDip, int screenHeightDip) {
		// Also overwrites offersPerRow, the row width and the row height, which the next layout
		// pass reads.
		calculateOfferDimention(screenWidthDip, screenHeightDip);
		int offersPerScreenHeight = screenHeightDip / (offerItemCalculatedHeight + offersMargin);
		// For example, a height of 640 with rows of 80 and margins of 8 fits 7 rows, and the
		// result is raised to 10.
		return Math.max(offersPerRow * offersPerScreenHeight, 10); // Always show at least 10 offers on one page
	}

	@Override
	public void showInGrid(boolean showInGrid) {
		// Only stores the flag. It takes effect when calculateOfferDimention runs again, which
		// onMeasure does only after a size change.
		gridView = showInGrid;
	}
	
	@Override
	public boolean isGridView(){
	    return gridView;
	}
}
