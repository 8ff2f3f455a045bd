/*
 * Draws a vertical picker whose items come from a StrericWheelAdapter and turns it by touch. Touch
 * moves, settle animations and setters all work on the shared offset and currentItem through
 * moveBy, which trades each full item height of offset for a one-step index change, so offset
 * stays within half an item of rest except at a clamped end. onTouchEvent drags with clamping; on
 * release settle turns the remaining offset plus any fling distance into a whole number of item
 * steps and runs a Scroller. stepAnimation feeds the Scroller's per-frame deltas back into moveBy.
 * onDraw renders the items around currentItem shifted by offset, fading them with distance from
 * the centre band.
 */
package com.elvedor.Dialview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A vertical picker that shows a few text items around the current one and
 * can be turned by dragging. The content follows the finger; every item
 * height it moves, the current item changes by one. On release (or fling) it
 * settles on a whole item with an animation.
 */
public class WheelView extends View {

	private static final float TEXT_SIZE_SP = 18f;
	private static final float ITEM_PADDING_DP = 8f;
	private static final float CURRENT_TEXT_SCALE = 1.2f;
	/**
	 * Base settle time in milliseconds; settle adds 30 ms per item step and caps the total at
	 * MAX_FLING_DURATION.
	 */
	private static final int SETTLE_DURATION = 400;
	private static final int MAX_FLING_DURATION = 1000;
	/** A fling travels as far as its release velocity would in this time. */
	private static final float FLING_SECONDS = 0.25f;

	private StrericWheelAdapter adapter;
	private volatile int currentItem;
	/**
	 * Rows the measured height is sized for; onDraw draws two more on each side so rows sliding in
	 * at the edges are already there.
	 */
	private int visibleItems = 5;
	/**
	 * When set, indices wrap round the ends instead of stopping at the first and last item.
	 */
	private boolean cyclic;

	private final Paint textPaint;
	private final Paint currentPaint;
	private final Paint bandPaint;
	private final Paint linePaint;
	/**
	 * Row height in pixels: the scaled text size plus padding above and below, at least 1 so it is
	 * never zero.
	 */
	private final int itemHeight;
	private final int itemPadding;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;

	/**
	 * Replaced by setInterpolator. During a settle its Y runs from 0 to the settle distance, and
	 * lastScrollerY holds the Y already applied, so each frame moves the content only by the
	 * difference.
	 */
	private Scroller scroller;
	private int lastScrollerY;
	/** How far the content is displaced from rest, in pixels; positive is downwards. */
	private float offset;

	private VelocityTracker velocityTracker;
	private float downY;
	private float lastTouchY;
	private boolean dragging;

	/**
	 * Posted once per animation frame while a settle runs; stopAnimation and finishAnimation
	 * remove it.
	 */
	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			stepAnimation();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				TEXT_SIZE_SP, getResources().getDisplayMetrics());
		itemPadding = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, ITEM_PADDING_DP,
				getResources().getDisplayMetrics()));
		// Example: 18sp at 3x density is 54 px of text and 8dp is 24 px of padding, giving 54 + 48
		// = 102 px per row.
		itemHeight = Math.max(1, Math.round(textSize) + 2 * itemPadding);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
		textPaint.setColor(0xFF888888);

		currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(textSize * CURRENT_TEXT_SCALE);
		currentPaint.setColor(0xFF222222);
		currentPaint.setFakeBoldText(true);

		bandPaint = new Paint();
		bandPaint.setColor(0x1F000000);

		linePaint = new Paint();
		linePaint.setColor(Color.GRAY);
		// The line is one dp wide, but never thinner than one pixel.
		linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));

		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();

		scroller = new Scroller(context);
	}

	public void setAdapter(StrericWheelAdapter adapter) {
		stopAnimation();
		this.adapter = adapter;
		offset = 0;
		// Keeps the index but wraps or clamps it into the new adapter's range, or uses 0 when it
		// has no items.
		currentItem = normalise(currentItem);
		// Width in onMeasure depends on the longest item, so a new adapter needs a new measure.
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int index) {
		// Jumps without animation, dropping any partial offset.
		stopAnimation();
		offset = 0;
		currentItem = normalise(index);
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		// Lands any running settle on its end item before the old Scroller and its progress are
		// replaced.
		finishAnimation();
		scroller = new Scroller(getContext(), interpolator);
	}

	/** Text of the current item, or "" when there are no items. */
	public String getCurrentItemValue() {
		StrericWheelAdapter a = adapter;
		if (a == null) {
			return "";
		}
		String value = a.getItem(currentItem);
		return value != null ? value : "";
	}

	private int itemCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** Wraps (cyclic) or clamps (not cyclic) an index into range. */
	private int normalise(int index) {
		int count = itemCount();
		if (count == 0) {
			return 0;
		}
		if (cyclic) {
			// Double modulo keeps negative indices in range: -1 with 12 items gives ((-1 % 12) +
			// 12) % 12 = 11.
			return ((index % count) + count) % count;
		}
		return Math.max(0, Math.min(count - 1, index));
	}

	/**
	 * Moves the content by dy pixels (positive = downwards, bringing earlier
	 * items to the centre), changing the current item for each item height.
	 * With clamp set, a non-cyclic wheel cannot be pulled past its ends.
	 */
	private void moveBy(float dy, boolean clamp) {
		int count = itemCount();
		if (count == 0) {
			offset = 0;
			return;
		}
		offset += dy;
		int current = currentItem;
		float half = itemHeight / 2f;
		// Example with 60 px rows: offset 0 at item 3 and dy 40 give offset 40, past half a row
		// (30), so item 2 becomes current with offset -20. A non-cyclic wheel stops stepping at
		// its first or last item, leaving the excess in offset.
		while (offset > half && (cyclic || current > 0)) {
			current = cyclic ? normalise(current - 1) : current - 1;
			offset -= itemHeight;
		}
		while (offset < -half && (cyclic || current < count - 1)) {
			current = cyclic ? normalise(current + 1) : current + 1;
			offset += itemHeight;
		}
		// Drags pass clamp so an end item can't be pulled past the centre; animations don't, since
		// settle already limits their steps to the ends.
		if (clamp && !cyclic) {
			if (current == 0 && offset > 0) {
				offset = 0;
			}
			if (current == count - 1 && offset < 0) {
				offset = 0;
			}
		}
		currentItem = current;
	}

	/**
	 * Animates to rest on a whole item. extra is the additional distance (in
	 * pixels, positive = downwards) a fling would carry the content.
	 */
	private void settle(float extra) {
		stopAnimation();
		int count = itemCount();
		if (count == 0) {
			offset = 0;
			invalidate();
			return;
		}
		// Example with 60 px rows: offset -20 and no fling give round(-0.33) = 0 steps, so the
		// content moves 20 px down back onto the current item; offset 25 with a 40 px fling give 1
		// step, moving 35 px down and making the previous item current.
		int steps = Math.round((offset + extra) / itemHeight);
		if (!cyclic) {
			// A non-cyclic wheel can move at most currentItem steps back and count-1-currentItem
			// forward: at item 8 of 10, -5 steps becomes -1.
			steps = Math.min(steps, currentItem);
			steps = Math.max(steps, currentItem - (count - 1));
		}
		int distance = Math.round(steps * itemHeight - offset);
		if (distance == 0) {
			offset = 0;
			invalidate();
			return;
		}
		// Example: 5 steps take 400 + 150 = 550 ms; 20 or more steps reach the 1000 ms cap.
		int duration = Math.min(MAX_FLING_DURATION,
				SETTLE_DURATION + 30 * Math.abs(steps));
		// The scroll starts at Y 0, so the applied position must restart there too.
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, distance, duration);
		postOnAnimation(animationStep);
	}

	private void stepAnimation() {
		boolean more = scroller.computeScrollOffset();
		int y = scroller.getCurrY();
		// Applies only the change since the previous frame; moveBy shifts currentItem as rows
		// cross the centre.
		moveBy(y - lastScrollerY, false);
		lastScrollerY = y;
		if (more && !scroller.isFinished()) {
			postOnAnimation(animationStep);
		} else {
			// Clears the fraction of a pixel left by rounding the distance, so the wheel rests
			// exactly on an item.
			offset = 0;
		}
		invalidate();
	}

	/** Stops any animation where it is. */
	private void stopAnimation() {
		// Leaves offset and currentItem where the animation reached them, so a new touch carries
		// on from there.
		removeCallbacks(animationStep);
		if (!scroller.isFinished()) {
			scroller.forceFinished(true);
		}
	}

	/** Stops any animation, jumping to where it would have ended. */
	private void finishAnimation() {
		removeCallbacks(animationStep);
		if (!scroller.isFinished()) {
			int end = scroller.getFinalY();
			scroller.forceFinished(true);
			// Applies the rest of the scroll at once and zeroes the offset, landing on the item
			// the animation was heading for.
			moveBy(end - lastScrollerY, false);
			lastScrollerY = end;
			offset = 0;
			invalidate();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the window drops posted frames, so a running settle is finished at once instead
		// of being left mid-way.
		finishAnimation();
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return super.onTouchEvent(event);
		}
		// The tracker is obtained at the first event of a gesture and released on up or cancel.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops any settle where it is, so the drag continues from the current
			// displacement.
			stopAnimation();
			downY = event.getY();
			lastTouchY = downY;
			dragging = false;
			ViewParent parent = getParent();
			if (parent != null) {
				// Stops a scrolling parent from taking the gesture away once the wheel is touched.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			// Returning true on down is what makes this view receive the rest of the gesture.
			return true;

		case MotionEvent.ACTION_MOVE: {
			float y = event.getY();
			// Moves within touchSlop of the down point count as a tap. Once past it, the first
			// move applies the whole distance from the down point, because lastTouchY still equals
			// downY.
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				moveBy(y - lastTouchY, true);
				lastTouchY = y;
				invalidate();
			}
			return true;
		}

		case MotionEvent.ACTION_UP: {
			float extra = 0;
			if (dragging) {
				float y = event.getY();
				moveBy(y - lastTouchY, true);
				lastTouchY = y;
				// Velocity is in pixels per second, capped at maxFlingVelocity; a 2000 px/s fling
				// adds 500 px, about five 102 px rows.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				float velocity = velocityTracker.getYVelocity();
				if (Math.abs(velocity) > minFlingVelocity) {
					extra = velocity * FLING_SECONDS;
				}
			} else {
				// A touch that never passed the slop is reported as a click.
				performClick();
			}
			releaseVelocityTracker();
			dragging = false;
			// Settles even after a tap, so an offset left by an interrupted animation is snapped
			// back onto an item.
			settle(extra);
			return true;
		}

		case MotionEvent.ACTION_CANCEL:
			releaseVelocityTracker();
			dragging = false;
			settle(0);
			return true;

		default:
			return true;
		}
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		// One em of the highlighted text per character is enough for CJK and Latin text.
		int contentWidth = (int) Math.ceil(maxLength * currentPaint.getTextSize())
				+ 2 * itemPadding;
		// Example at 3x density: 4 characters of 64.8 px highlighted text need ceil(259.2) + 48 =
		// 308 px of content width, and five 102 px rows need 510 px of height.
		int width = Math.max(getSuggestedMinimumWidth(),
				contentWidth + getPaddingLeft() + getPaddingRight());
		int height = Math.max(getSuggestedMinimumHeight(),
				visibleItems * itemHeight + getPaddingTop() + getPaddingBottom());
		// resolveSize keeps these sizes unless the parent's spec is exact or smaller.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		// Nothing is drawn when the padding leaves no room.
		if (right <= left || bottom <= top) {
			return;
		}
		float centreX = (left + right) / 2f;
		float centreY = (top + bottom) / 2f;
		float bandTop = centreY - itemHeight / 2f;
		float bandBottom = centreY + itemHeight / 2f;

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		canvas.drawRect(left, bandTop, right, bandBottom, bandPaint);
		canvas.drawLine(left, bandTop, right, bandTop, linePaint);
		canvas.drawLine(left, bandBottom, right, bandBottom, linePaint);

		int count = itemCount();
		if (count > 0) {
			float fadeDistance = (bottom - top) / 2f + itemHeight;
			// For 5 visible rows this draws 4 on each side; the clip hides whatever falls outside
			// the padded area.
			int reach = visibleItems / 2 + 2;
			for (int i = -reach; i <= reach; i++) {
				int index = currentItem + i;
				if (cyclic) {
					index = normalise(index);
				} else if (index < 0 || index >= count) {
					continue;
				}
				String text = adapter.getItem(index);
				if (text == null) {
					continue;
				}
				// offset shifts every row together; with offset 0, row i sits i row heights from
				// the centre.
				float itemCentre = centreY + i * itemHeight + offset;
				Paint paint;
				// Row 0 is currentItem and always uses the larger bold paint, even while offset
				// moves it off the band.
				if (i == 0) {
					paint = currentPaint;
				} else {
					paint = textPaint;
					// Example: a 510 px area and 102 px rows give fadeDistance 357, so a row 204
					// px from the centre gets alpha round(255 × 0.43) = 109; alpha never drops
					// below 40.
					float fade = 1f - Math.abs(itemCentre - centreY) / fadeDistance;
					paint.setAlpha(Math.max(40, Math.min(255, Math.round(255 * fade))));
				}
				// ascent is negative, so subtracting half of ascent plus descent puts the middle
				// of the glyphs on the row centre.
				float baseline = itemCentre - (paint.ascent() + paint.descent()) / 2f;
				canvas.drawText(text, centreX, baseline, paint);
			}
		}
		canvas.restore();
	}
}
