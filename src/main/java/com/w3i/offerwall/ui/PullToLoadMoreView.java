/*
 * Lets the user drag content vertically between scrollTop and scrollBottom, fling it with a
 * Scroller, and, when a load-more footer is showing, drag past scrollBottom to ask for more.
 * onInterceptTouchEvent takes over a gesture once it moves beyond the touch slop. onTouchEvent
 * then moves the scroll position and asks checkPullToRefresh how far past the bottom it is, and
 * movePullToRefresh and scrollAfterPullToRefresh update the footer's text, arrow and spinner.
 * computeScroll advances flings and smooth scrolls, and snaps an overshooting fling back into
 * range. Subclasses must provide onLayout and set scrollTop and scrollBottom, which this class
 * only reads.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.w3i.common.Log;
import com.w3i.offerwall.manager.DensityManager;
import com.w3i.offerwall.manager.ImageService;

import java.lang.reflect.Field;

public abstract class PullToLoadMoreView extends ViewGroup {

	public static final int	ID_LOAD_MORE							= 2142;
	public static final int	ID_LOAD_MORE_VISIBLE_PART				= 433;
	public static final int	ID_LOAD_MORE_PROGRESS					= 1122;
	public static final int	ID_LOAD_MORE_ARROW						= 231;
	public static final int	ID_LOAD_MORE_TEXT						= 324;
	private int									touchSlop;
	private int									flingMinimumVelocity;
	private int									flingMaximumVelocity;
	/**
	 * Y of the previous event, shared by both touch handlers so the first move delta is measured
	 * from the down point even when interception took over mid-gesture.
	 */
	private float								lastTouchY;
	/**
	 * True only during an inertial fling; computeScroll uses it to stop out-of-range flings and
	 * snap back, and scrollSmoothTo clears it so its own animations below scrollBottom are not cut
	 * short.
	 */
	private boolean							flinging							= false;
	protected int								scrollTop							= 0;
	protected int								scrollBottom					= 0;
	protected LoadMoreView			loadMore;
	protected boolean						remeasureChildren			= true;
	protected boolean						remeasureLoadMore			= true;
	private Scroller						scroller;
	protected View.OnClickListener	loadMoreListener;
	private VelocityTracker			velocityTracker;
	protected boolean						checkScrollPosition		= false;
	/**
	 * Pixels past scrollBottom beyond which releasing starts a load: with scrollBottom 1000, a
	 * scrollY of 1250 gives a gap of 250, above 200.
	 */
	protected int								pullToRefreshTreshold	= 200;

	protected static enum PullToRefreshState {
		TOP_RELEASE_TO_REFRESH, TOP_PULLED, BOTTOM_RELEASE_TO_REFRESH, BOTTOM_PULLED, NOT_PULLED;
	}

	public PullToLoadMoreView(Context context) {
		super(context);
		init();
	}

	public PullToLoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullToLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		flingMinimumVelocity = configuration
				.getScaledMinimumFlingVelocity();
		flingMaximumVelocity = configuration
				.getScaledMaximumFlingVelocity();
		scroller = new Scroller(getContext());
		setVerticalScrollBarEnabled(true);
		// Dirty hack to access styleable properties
		try {
			// Reads the platform's internal ScrollView attribute array by reflection so
			// initializeScrollbars can set up scrollbar drawing; any failure is swallowed and
			// leaves scrollbars uninitialized.
			Field scrollViewAttributes = Class.forName("com.android.internal.R$styleable")
					.getField("ScrollView");
			scrollViewAttributes.setAccessible(true);
			int[] attributes = (int[]) scrollViewAttributes.get(null);
			TypedArray a = getContext().getTheme().obtainStyledAttributes(
					attributes);
			initializeScrollbars(a);
			a.recycle();
		}
		catch (Exception e) {
		}
	}

	@Override
	protected int computeVerticalScrollRange() {
		// Content span plus one screen, e.g. scrollTop 0, scrollBottom 500, height 800 gives 1300,
		// so the scrollbar thumb tracks the scroll position.
		return (scrollBottom - scrollTop) + getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Once a drag is claimed, every later move goes straight to onTouchEvent.
		if (action == MotionEvent.ACTION_MOVE && scrolling) { return true; }
		float y = ev.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = y;
				// A touch landing while the scroller is still animating is claimed at once so
				// onTouchEvent can stop the animation.
				scrolling = !scroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				final int yDiff = (int) Math.abs(y - lastTouchY);
				if (yDiff > touchSlop) {
					scrolling = true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				scrolling = false;
				break;
		}
		return scrolling;
	}

	private boolean	scrolling	= false;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Down events touching a screen edge are refused, so this view receives none of that
		// gesture.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) { return false; }
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		final int action = ev.getAction();
		final float y = ev.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				flinging = false;
				awakenScrollBars();
				lastTouchY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Positive when the finger moves up, which scrolls the content down toward
				// scrollBottom.
				int deltaY = (int) (lastTouchY - y);
				lastTouchY = y;
				// checks if the view is scrolled above the top
				if (deltaY < 0 && getScrollY() + deltaY <= scrollTop) {
					scrollTo(0, scrollTop);
				} else if ((loadMore == null || loadMore.getVisibility() == View.GONE)
						&& getScrollY() + deltaY >= scrollBottom) {
					scrollTo(0, scrollBottom);
				} else {
					scrollBy(0, deltaY);
					// The footer switches to "release" text as soon as the overshoot passes the
					// threshold, before the finger lifts.
					PullToRefreshState state = checkPullToRefresh();
					movePullToRefresh(state);
				}
				break;
			case MotionEvent.ACTION_UP:
				PullToRefreshState pullToRefreshState = checkPullToRefresh();
				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000, flingMaximumVelocity);
				int initialVelocity = (int) velocityTracker.getYVelocity();
				// Flings happen only when nothing is pulled, the release is fast enough and the
				// position lies strictly inside the range; the finger's velocity is negated
				// because scrolling runs opposite to it.
				if (pullToRefreshState == PullToRefreshState.NOT_PULLED
						&& (Math.abs(initialVelocity) > flingMinimumVelocity) && (getChildCount() > 0)) {
					if (getScrollY() > scrollTop && getScrollY() < scrollBottom) {
						flinging = true;
						fling(-initialVelocity);
					}
				} else {
					// Covers pulled states and slow releases; a slow NOT_PULLED release resets the
					// footer through the default case.
					scrollAfterPullToRefresh(pullToRefreshState);
				}
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled pull goes back to the bottom without loading more.
				if (checkPullToRefresh() != PullToRefreshState.NOT_PULLED) {
					scrollAfterPullToRefresh(PullToRefreshState.BOTTOM_PULLED);
				}
				this.velocityTracker.recycle();
				this.velocityTracker = null;
				break;
		}
		return true;
	}

	private void scrollAfterPullToRefresh(final PullToRefreshState state) {
		switch (state) {
			// Falls through on purpose: after starting the load the view still scrolls back to
			// scrollBottom, and pullNotEnought then does nothing because refreshing() has set the
			// footer's refreshing flag.
			case BOTTOM_RELEASE_TO_REFRESH:
				if (loadMore != null) {
					loadMore.refreshing();
				}
				onPullToRefreshBottom();
			case BOTTOM_PULLED:
				scrollSmoothTo(scrollBottom, 500, false);
				if (loadMore != null) {
					loadMore.pullNotEnought();
				}
				break;
			default:
				if (loadMore != null) {
					loadMore.reset();
				}
				break;
		}
	}

	public void onPullToRefreshBottom() {
		if (loadMoreListener != null) {
			loadMoreListener.onClick(loadMore);
		}
	}

	public void fling(int velocityY) {
		fling(velocityY, true);
	}

	public void fling(int velocityY, boolean awakenScrollbars) {
		if (getChildCount() > 0) {
			scroller.abortAnimation();
			// The fling is unbounded; computeScroll enforces scrollTop and scrollBottom.
			scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0,
					Integer.MIN_VALUE, Integer.MAX_VALUE);
			if (awakenScrollbars) {
				awakenScrollBars(scroller.getDuration());
			}
			postInvalidate();
		}
	}

	public void scrollSmoothTo(int y, int duration, boolean awakenScrollbars) {
		flinging = false;
		scroller.abortAnimation();
		scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), duration);
		if (awakenScrollbars) {
			awakenScrollBars();
		}
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int oldY = getScrollY();
			int y = scroller.getCurrY();
			if (getChildCount() > 0) {
				// An overshooting fling is stopped here, and once the scroller reports it
				// finished, the else branch below brings the view back into range.
				if (flinging && ((y < scrollTop) || (y > scrollBottom))) {
					scroller.abortAnimation();
				}
				scrollTo(0, y);
			}
			if (oldY != getScrollY()) {
				// The previous X is passed as 0, since this view only scrolls vertically.
				onScrollChanged(getScrollX(), getScrollY(), 0, oldY);
			}
			postInvalidate();
		}
		// checks if we are in position
		else if (flinging) {
			// Snaps back in 250 ms; scrollSmoothTo clears flinging, so this runs once per fling.
			if (getScrollY() < scrollTop) {
				scrollSmoothTo(scrollTop, 250, false);
			} else if (getScrollY() > scrollBottom) {
				scrollSmoothTo(scrollBottom, 250, false);
			}
			flinging = false;
		}
	}

	private PullToRefreshState checkPullToRefresh() {
		// Only NOT_PULLED or one of the two BOTTOM states is returned here, and only while the
		// footer is visible.
		PullToRefreshState refresh = PullToRefreshState.NOT_PULLED;
		if (loadMore != null && loadMore.getVisibility() != View.GONE) {
			if (scrollBottom < getScrollY()) {
				int bottomGap = (getScrollY() - scrollBottom);
				if (bottomGap > pullToRefreshTreshold) {
					refresh = PullToRefreshState.BOTTOM_RELEASE_TO_REFRESH;
				} else {
					refresh = PullToRefreshState.BOTTOM_PULLED;
				}
			}
		}
		return refresh;
	}

	private void movePullToRefresh(PullToRefreshState state) {
		if (loadMore != null) {
			switch (state) {
				case BOTTOM_RELEASE_TO_REFRESH:
					loadMore.pulledBelowTreshold();
					break;
				default:
					loadMore.pullNotEnought();
					break;
			}
		}
	}

	/**
	 * The first call creates and attaches the footer; later calls re-attach it only when
	 * removeLoadMore had hidden it, and always replace the listener.
	 */
	public void addLoadMore(View.OnClickListener listener) {
		loadMoreListener = listener;
		if (loadMore == null) {
			remeasureChildren = true;
			loadMore = new LoadMoreView(getContext());
			addView(loadMore);
			loadMore.reset();
		} else {
			if (loadMore.getVisibility() == View.GONE) {
				remeasureChildren = true;
				loadMore.reset();
				loadMore.setVisibility(View.VISIBLE);
				addView(loadMore);
			}
		}
	}

	/**
	 * Detaches the footer but keeps the instance, marked GONE, so addLoadMore can reuse it.
	 */
	public void removeLoadMore() {
		if (loadMore != null) {
			remeasureChildren = true;
			removeView(loadMore);
			loadMoreListener = null;
			loadMore.setVisibility(View.GONE);
		}
	}

	protected class LoadMoreView extends LinearLayout {

		protected class ArrowView extends View {
			/**
			 * True while the arrow is at its unrotated pose; it keeps repeated move events from
			 * restarting the same animation.
			 */
			boolean	pullState	= true;

			public ArrowView(Context context) {
				super(context);
				init();
			}

			public ArrowView(Context context, AttributeSet attrs) {
				super(context, attrs);
				init();
			}

			public ArrowView(Context context, AttributeSet attrs, int defStyle) {
				super(context, attrs, defStyle);
				init();
			}

			private void init() {
				setBackgroundDrawable(new ImageService().getDrawableImage(
						getContext(), "arrow-down.png"));
				setWillNotDraw(false);
			}

			public void pullState() {
				if (!pullState) {
					startTransitionAnimation(180, 0);
					pullState = true;
				}
			}

			public void releaseState() {
				if (pullState) {
					startTransitionAnimation(0, 180);
					pullState = false;
				}
			}

			private void startTransitionAnimation(int startAngle, int endAngle) {
				clearAnimation();
				// Rotates about the horizontal centre and a point slightly above the vertical
				// centre of the arrow.
				RotateAnimation animation = new RotateAnimation(startAngle,
						endAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.4375f);
				animation.setRepeatCount(0);
				animation.setDuration(250);
				// Keeps the final angle after the animation ends, so the arrow stays flipped in
				// the release state.
				animation.setFillAfter(true);
				setAnimation(animation);
				animation.start();
			}

			public void release() {
				setBackgroundDrawable(null);
			}
		}

		protected class VisiblePart extends LinearLayout {

			TextView			loadMoreLabel;
			ProgressBar		progress;

			public VisiblePart(Context context, AttributeSet attrs) {
				super(context, attrs);
				init();
			}

			public VisiblePart(Context context) {
				super(context);
				init();
			}

			private void init() {
				setOrientation(LinearLayout.HORIZONTAL);
				setGravity(Gravity.CENTER);
				setWillNotDraw(false);
				loadMoreLabel = new TextView(getContext());
				loadMoreLabel.setId(ID_LOAD_MORE_TEXT);
				loadMoreLabel.setGravity(Gravity.CENTER);
				progress = new ProgressBar(getContext());
				progress.setId(ID_LOAD_MORE_PROGRESS);
				int progressPixels = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 20, getContext()
								.getResources().getDisplayMetrics());
				int marginPixels = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 8, getContext()
								.getResources().getDisplayMetrics());
				LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				labelParams.setMargins(0, 0, 0, 0);
				loadMoreLabel.setLayoutParams(labelParams);
				// pullMessage is already set here because LoadMoreView's field initializers run
				// before its init() creates this part.
				loadMoreLabel.setText(pullMessage);
				loadMoreLabel.setTextColor(Color.rgb(203, 203, 204));
				loadMoreLabel.setLines(1);

				LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
						progressPixels, progressPixels);
				progressParams.setMargins(0, 0, marginPixels, 0);
				progress.setLayoutParams(progressParams);
				progress.setVisibility(View.GONE);
				addView(progress);
				addView(loadMoreLabel);
			}
		}

		ArrowView	arrow;
		LinearLayout	arrowContainer;
		VisiblePart		visiblePart;
		boolean			refreshing				= false;
		private String	releaseMessage		= "Release to load more offers";
		private String	pullMessage				= "Pull up to load more offers";
		private String	loadingMessage		= "Loading ...";

		public LoadMoreView(Context context) {
			super(context);
			init();
		}

		public LoadMoreView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		private void init() {
			setOrientation(LinearLayout.VERTICAL);
			visiblePart = new VisiblePart(getContext());
			arrow = new ArrowView(getContext());
			arrow.setId(ID_LOAD_MORE_ARROW);
			visiblePart.setId(ID_LOAD_MORE_VISIBLE_PART);
			setGravity(Gravity.CENTER_HORIZONTAL);
			setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			// The label strip is 48 dip on small, large and extra-large screens and 38 dip on
			// normal ones, then converted to pixels.
			int visiblePartHeight = 48;
			if (DeviceScreenSize.getDeviceScreenSize() == DeviceScreenSize.SCREEN_SIZE.SMALL) {
				setBackgroundDrawable(new ImageService()
						.getNinePatchDrawableImage(getContext(), "pull_to_load_more_visible_small.9.png"));
			} else {
				setBackgroundDrawable(new ImageService()
						.getNinePatchDrawableImage(getContext(), "pull_to_load_more_visible_medium.9.png"));
				if (DeviceScreenSize.getDeviceScreenSize() == DeviceScreenSize.SCREEN_SIZE.NORMAL) {
					visiblePartHeight = 38;
				}
			}
			Log.d("PullToLoadMoreView: screen size " + DeviceScreenSize.getDeviceScreenSize());
			visiblePartHeight = DensityManager.getDIP(getContext(), visiblePartHeight);
			LinearLayout.LayoutParams visiblePartParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			visiblePart.setLayoutParams(visiblePartParams);
			visiblePart.setMinimumHeight(visiblePartHeight);

			// The arrow square is the smaller of 75 and the threshold, taken as dip: with the
			// default 200 it is 75 dip.
			int sizeDip=(int) TypedValue
			.applyDimension(TypedValue.COMPLEX_UNIT_DIP,Math.min(75,pullToRefreshTreshold),
					getContext().getResources().getDisplayMetrics());
			LinearLayout.LayoutParams paramsArrow = new LinearLayout.LayoutParams(sizeDip, sizeDip);
			arrow.setLayoutParams(paramsArrow);
			arrowContainer = new LinearLayout(getContext());
			arrowContainer.setLayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			arrowContainer.setGravity(Gravity.CENTER_HORIZONTAL);
			arrowContainer.setBackgroundColor(Color.HSVToColor(255,
					new float[] { 180, 0.01f, 0.94f }));
			arrowContainer.addView(arrow);
			addView(visiblePart);
			addView(arrowContainer);
			remeasureLoadMore = true;
		}

		/**
		 * Ignored while loading, so dragging during a load cannot replace the "Loading" text.
		 */
		public void pulledBelowTreshold() {
			if (!refreshing) {
				remeasureLoadMore = true;
				visiblePart.loadMoreLabel.setText(releaseMessage);
				arrow.releaseState();
			}
		}

		public void pullNotEnought() {
			if (!refreshing) {
				remeasureLoadMore = true;
				visiblePart.loadMoreLabel.setText(pullMessage);
				arrow.pullState();
			}
		}

		/**
		 * The only way to clear refreshing, which unlocks the pull and release updates again.
		 */
		public void reset() {
			remeasureLoadMore = true;
			refreshing = false;
			visiblePart.loadMoreLabel.setText(pullMessage);
			visiblePart.progress.setVisibility(View.GONE);
			arrow.pullState();
		}

		/**
		 * Shows the spinner and locks the footer text until reset() is called.
		 */
		public void refreshing() {
			if (!refreshing) {
				remeasureLoadMore = true;
				visiblePart.loadMoreLabel.setText(loadingMessage);
				visiblePart.progress.setVisibility(View.VISIBLE);
				arrow.releaseState();
				refreshing = true;
			}
		}

		public void release() {
			arrow.release();
			removeAllViews();
		}
	}

	/**
	 * Before release call.
	 */
	public void release() {
		// Drops the footer entirely, so a later addLoadMore builds a new one.
		if (loadMore != null) {
			loadMore.release();
			loadMore = null;
		}
	}

}
