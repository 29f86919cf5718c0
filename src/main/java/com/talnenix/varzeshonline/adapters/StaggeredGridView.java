/*
 * Lays out and scrolls adapter views in a fixed number of equal columns. Each layout pass runs
 * populate: attached children are rebound or measured and stacked again, then fillDown and fillUp
 * add items until the padded area is covered. Drags and flings feed pixel deltas to
 * trackMotionScroll, which fills the edge being uncovered, shifts children and both edge arrays
 * together, and pools children that left the view. Children stay in position order, with
 * firstPosition naming child 0. While filling, populating swallows requestLayout calls, and
 * inLayout selects add and remove methods that request no layout.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.Arrays;

/**
 * Vertically scrolling grid of the home screen. The adapter's items are placed in order, each into
 * the column (or, for a span above 1, the run of columns) whose bottom is highest at that moment.
 * Only the children near the visible area are attached; the others go to the ViewRecycler.
 * itemTops/itemBottoms hold each column's top and bottom edge in view coordinates, and
 * layoutRecords remembers where every placed position went, so scrolling back up puts the items
 * where they were.
 */
public class StaggeredGridView extends ViewGroup {

    // Touch modes; they are also the scroll states reported to the listener (0 idle, 1 touch
    // scroll, 2 fling, as in AbsListView.OnScrollListener).
    private static final int TOUCH_MODE_IDLE = 0;
    private static final int TOUCH_MODE_DRAGGING = 1;
    private static final int TOUCH_MODE_FLINGING = 2;

    ListAdapter adapter;
    /**
     * Two columns until setColumnCount changes it; resetToTop sizes the edge arrays from this
     * value.
     */
    int columnCount = 2;
    /**
     * Item count read from the adapter in setAdapter; both fills stop at this position.
     */
    int itemCount;
    int oldItemCount;
    /**
     * When true, each placed item's adapter id is copied into its LayoutRecord.
     */
    boolean hasStableIds;
    /**
     * Per column, the top edge of the content, including the recorded gap above its top item;
     * fillUp places items above it and offsetChildren shifts it with the children.
     */
    int[] itemTops;
    /**
     * Per column, the bottom edge of the content, including any gap below its last item; fillDown
     * places the next item in the column with the smallest value.
     */
    int[] itemBottoms;
    final ViewRecycler recycler = new ViewRecycler(this, (byte) 0);
    /**
     * Keyed by adapter position; the keys stay sorted, which lets removeRecordsAfter trim from the
     * end and removeRecordsBefore from the start.
     */
    final SparseArrayCompat<LayoutRecord> layoutRecords = new SparseArrayCompat<LayoutRecord>();
    private final GridDataObserver observer = new GridDataObserver(this, (byte) 0);
    /**
     * When set, the next populate asks the adapter for every attached child again instead of only
     * measuring them.
     */
    private boolean dataChanged;
    /**
     * True while children are added or moved, so the requestLayout calls this causes do not
     * schedule another pass.
     */
    private boolean populating;
    private boolean inLayout;
    /**
     * Adapter position of child 0; child i shows position firstPosition + i.
     */
    private int firstPosition;

    private final int touchSlop;
    private final int maximumVelocity;
    /**
     * Minimum velocity, in px per second, a released drag needs to become a fling.
     */
    private final int flingVelocity;
    private final VelocityTracker velocityTracker = VelocityTracker.obtain();
    private final OverScroller scroller;
    private float lastTouchY;
    /**
     * Fraction of a pixel left over when a move is cut to whole pixels, carried into the next
     * move. Example while dragging: two moves of 0.6 px give deltas 0 then 1, with 0.2 carried on.
     */
    private float touchRemainderY;
    private int touchMode;
    private PositionListener scrollStateListener;

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        flingVelocity = configuration.getScaledMinimumFlingVelocity();
        scroller = new OverScroller(context);
        // Sizes the edge arrays for the default column count before any adapter or layout exists.
        resetToTop();
    }

    public void setColumnCount(int count) {
        if (count < 1)
            throw new IllegalArgumentException("Column count must be at least 1 - received " + count);
        // Recorded columns depend on the count, so records and children are dropped and the grid
        // starts again from the top.
        if (count != columnCount) {
            columnCount = count;
            resetToTop();
            requestLayout();
        }
    }

    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null)
            adapter.unregisterDataSetObserver(observer);
        // The old adapter's views are dropped, not pooled: the new one may have other view types.
        removeAllViews();
        recycler.clearAll();
        resetToTop();
        adapter = newAdapter;
        dataChanged = true;
        // Both counts start at the new adapter's size; a null adapter means zero items, so
        // populate adds nothing.
        oldItemCount = itemCount = newAdapter != null ? newAdapter.getCount() : 0;
        hasStableIds = newAdapter != null && newAdapter.hasStableIds();
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(observer);
            recycler.setViewTypeCount(newAdapter.getViewTypeCount());
        }
        requestLayout();
    }

    /** The listener gets each change of the scroll state: 0 idle, 1 touch scroll, 2 fling. */
    public void setOnScrollStateListener(PositionListener listener) {
        scrollStateListener = listener;
    }

    static void markDataChanged(StaggeredGridView grid) {
        // Only sets the flag; the adapter is queried for the attached children in the next
        // populate.
        grid.dataChanged = true;
    }

    static void recycleAllViews(StaggeredGridView grid) {
        // Every child goes to the scrap pool before being detached, so later obtainView calls can
        // hand it to the adapter again.
        for (int i = 0; i < grid.getChildCount(); i++)
            grid.recycler.addScrapView(grid.getChildAt(i));
        // Inside onLayout the InLayout variant detaches without asking for a new layout.
        if (grid.inLayout)
            grid.removeAllViewsInLayout();
        else
            grid.removeAllViews();
    }

    private void resetToTop() {
        // With the records cleared, every item is placed anew in whichever column is highest when
        // it is reached.
        layoutRecords.clear();
        recycleAllViews(this);
        itemTops = new int[columnCount];
        itemBottoms = new int[columnCount];
        // Both edges at the top padding mark an empty column.
        Arrays.fill(itemTops, getPaddingTop());
        Arrays.fill(itemBottoms, getPaddingTop());
        firstPosition = 0;
    }

    private void setTouchMode(int mode) {
        // The listener hears only real changes, not repeated settings of the same mode.
        if (mode != touchMode) {
            touchMode = mode;
            if (scrollStateListener != null)
                scrollStateListener.onPosition(mode);
        }
    }

    @Override
    public void requestLayout() {
        // Children added while filling are measured and placed at once; they need no new pass.
        if (!populating)
            super.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the sizes the specs carry, whatever their mode; children are measured later, in
        // populate, which does nothing while either size is 0.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inLayout = true;
        // populate runs with inLayout set, so children are attached with addViewInLayout and
        // removed with removeViewsInLayout.
        populate();
        inLayout = false;
    }

    private void populate() {
        if (getWidth() == 0 || getHeight() == 0)
            return;
        // After the data shrank below the first shown item, the grid starts again from the top.
        if (firstPosition >= itemCount && getChildCount() == 0) {
            firstPosition = 0;
            Arrays.fill(itemTops, getPaddingTop());
            Arrays.fill(itemBottoms, getPaddingTop());
        }
        populating = true;
        // The attached children come first so itemBottoms is rebuilt from them before the fills
        // start from those edges.
        layoutChildren(dataChanged);
        // Fills with no overhang, covering only the visible area: down from the item after the
        // last child, then up from the one before the first.
        fillDown(firstPosition + getChildCount(), 0);
        fillUp(firstPosition - 1, 0);
        populating = false;
        dataChanged = false;
    }

    private int columnWidth() {
        // Integer division; leftover pixels stay empty at the right. Example: 1000 px wide, no
        // padding, 3 columns gives 333 px each and 1 px unused.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / columnCount;
    }

    private int spanOf(LayoutParams lp) {
        // Clamps the requested span into 1..columnCount; span 3 in a 2-column grid uses both
        // columns, span 0 uses one.
        return Math.max(1, Math.min(columnCount, lp.span));
    }

    private void measureItem(View child, int span) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // Width is exactly span columns, whatever the child asked for; a wrap_content height is
        // measured unconstrained, any other height is taken as exact px.
        int widthSpec = MeasureSpec.makeMeasureSpec(columnWidth() * span, MeasureSpec.EXACTLY);
        int heightSpec = lp.height == LayoutParams.WRAP_CONTENT
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        child.measure(widthSpec, heightSpec);
    }

    private void addItem(View child, int index, LayoutParams lp) {
        if (inLayout)
            addViewInLayout(child, index, lp);
        else
            addView(child, index, lp);
    }

    private void removeItem(int index) {
        if (inLayout)
            removeViewsInLayout(index, 1);
        else
            removeViewAt(index);
    }

    /** Measures and places the attached children again, stacking each column from its top. */
    private void layoutChildren(boolean queryAdapter) {
        // MIN_VALUE marks a column with no attached child yet in this pass.
        Arrays.fill(itemBottoms, Integer.MIN_VALUE);
        boolean heightChanged = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int position = firstPosition + i;
            // A child is remeasured only when the adapter rebinds it or it requested a layout
            // itself.
            boolean needsMeasure = queryAdapter || child.isLayoutRequested();
            if (queryAdapter) {
                // The current child is offered as scrap, so an adapter that reuses convertView
                // returns the same View and no swap is needed.
                View newView = obtainView(position, child);
                LayoutParams newLp = (LayoutParams) newView.getLayoutParams();
                // The rebound view keeps the column the old one had.
                newLp.column = lp.column;
                if (newView != child) {
                    removeItem(i);
                    addItem(newView, i, newLp);
                    child = newView;
                }
                lp = newLp;
            }
            int span = spanOf(lp);
            // Keeps the span inside the grid; column 1 with span 2 in 2 columns moves to column 0.
            lp.column = Math.min(lp.column, columnCount - span);
            if (needsMeasure)
                measureItem(child, span);
            // The child sits just below the lowest bottom among its columns.
            int childTop = Integer.MIN_VALUE;
            for (int j = lp.column; j < lp.column + span; j++)
                childTop = Math.max(childTop, itemBottoms[j]);
            // No earlier child in these columns this pass, so the child keeps its current top.
            if (childTop == Integer.MIN_VALUE)
                childTop = child.getTop();
            int childHeight = child.getMeasuredHeight();
            int childLeft = getPaddingLeft() + lp.column * columnWidth();
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + childHeight);
            for (int j = lp.column; j < lp.column + span; j++)
                itemBottoms[j] = childTop + childHeight;
            LayoutRecord rec = layoutRecords.get(position);
            // A height that differs from the recorded one means later records no longer match.
            if (rec != null && rec.height != childHeight) {
                rec.height = childHeight;
                heightChanged = true;
            }
        }
        // Columns without an attached child get a bottom equal to their top.
        for (int j = 0; j < columnCount; j++)
            if (itemBottoms[j] == Integer.MIN_VALUE)
                itemBottoms[j] = itemTops[j];
        // Items below a child whose height changed are placed anew when they are reached.
        if (heightChanged)
            removeRecordsAfter(firstPosition + getChildCount() - 1);
    }

    /** Adds items below the last child until the columns reach overhang px past the bottom. */
    private int fillDown(int fromPosition, int overhang) {
        int gridBottom = getHeight() - getPaddingBottom();
        int position = fromPosition;
        // Continues while items remain and the highest column bottom is still above the padded
        // bottom plus overhang.
        while (position < itemCount && itemBottoms[runDown(1)] < gridBottom + overhang) {
            View child = obtainView(position, null);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Only views not already children are appended at the end, which keeps position order.
            if (child.getParent() != this)
                addItem(child, -1, lp);
            int span = spanOf(lp);
            LayoutRecord rec = layoutRecords.get(position);
            // A position seen before keeps its recorded column, unless its span changed.
            boolean newRecord = rec == null || rec.span != span;
            if (newRecord) {
                // Every later item was placed after this one, so their records are dropped too.
                removeRecordsAfter(position);
                rec = new LayoutRecord((byte) 0);
                rec.span = span;
                // A new item goes into the run of columns whose bottom is highest.
                rec.column = runDown(span);
                layoutRecords.put(position, rec);
            }
            int column = rec.column;
            // Example: span 2 over bottoms 300 and 420 gives childTop 420 and gaps above of 120
            // and 0, kept so the column edges can be rebuilt later.
            int childTop = Integer.MIN_VALUE;
            for (int j = column; j < column + span; j++)
                childTop = Math.max(childTop, itemBottoms[j]);
            // A wide item starts below the lowest of its columns; the others keep a gap above it.
            if (newRecord)
                for (int j = 0; j < span; j++)
                    rec.setAbove(j, childTop - itemBottoms[column + j]);
            lp.column = column;
            if (hasStableIds)
                rec.id = adapter.getItemId(position);
            measureItem(child, span);
            int childHeight = child.getMeasuredHeight();
            // A height of 0 means the record was never measured; a new nonzero height invalidates
            // every record after it.
            if (rec.height > 0 && rec.height != childHeight)
                removeRecordsAfter(position);
            rec.height = childHeight;
            int childLeft = getPaddingLeft() + column * columnWidth();
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + childHeight);
            for (int j = 0; j < span; j++)
                itemBottoms[column + j] = childTop + childHeight + rec.getBelow(j);
            position++;
        }
        // Returns how far the lowest column reaches past the padded bottom, negative when the
        // content ends above it; trackMotionScroll takes this as the room it may scroll.
        int lowest = 0;
        for (int j = 0; j < columnCount; j++)
            lowest = Math.max(lowest, itemBottoms[j]);
        return lowest - gridBottom;
    }

    /** Adds items above the first child until the columns reach overhang px above the top. */
    private int fillUp(int fromPosition, int overhang) {
        int gridTop = getPaddingTop();
        int position = fromPosition;
        // Continues while positions remain and the lowest column top is still below the padded top
        // minus overhang.
        while (position >= 0 && itemTops[runUp(1)] > gridTop - overhang) {
            View child = obtainView(position, null);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Children enter at index 0, which keeps position order.
            if (child.getParent() != this)
                addItem(child, 0, lp);
            int span = spanOf(lp);
            LayoutRecord rec = layoutRecords.get(position);
            boolean newRecord = rec == null || rec.span != span;
            if (newRecord) {
                // Earlier items were placed relative to this one, so their records are dropped.
                removeRecordsBefore(position);
                rec = new LayoutRecord((byte) 0);
                rec.span = span;
                // A new item goes into the run of columns whose top is lowest.
                rec.column = runUp(span);
                layoutRecords.put(position, rec);
            }
            int column = rec.column;
            // Example: span 2 over tops 100 and 40 gives childBottom 40 and gaps below of 60 and
            // 0.
            int childBottom = Integer.MAX_VALUE;
            for (int j = column; j < column + span; j++)
                childBottom = Math.min(childBottom, itemTops[j]);
            if (newRecord)
                for (int j = 0; j < span; j++)
                    rec.setBelow(j, itemTops[column + j] - childBottom);
            lp.column = column;
            if (hasStableIds)
                rec.id = adapter.getItemId(position);
            measureItem(child, span);
            int childHeight = child.getMeasuredHeight();
            if (rec.height > 0 && rec.height != childHeight)
                removeRecordsBefore(position);
            rec.height = childHeight;
            int childLeft = getPaddingLeft() + column * columnWidth();
            child.layout(childLeft, childBottom - childHeight, childLeft + child.getMeasuredWidth(), childBottom);
            for (int j = 0; j < span; j++)
                itemTops[column + j] = childBottom - childHeight - rec.getAbove(j);
            // firstPosition follows each item added at index 0; the loop then moves to the
            // position before it.
            firstPosition = position--;
        }
        // Returns how far the highest column reaches above the padded top, negative when the
        // content starts below it.
        int highest = getHeight();
        for (int j = 0; j < columnCount; j++)
            highest = Math.min(highest, itemTops[j]);
        return gridTop - highest;
    }

    /** First column of the run of span columns whose lowest bottom is the highest. */
    private int runDown(int span) {
        // Example: bottoms 300, 420, 250. Span 1 gives column 2; with span 2 both runs have 420 as
        // their lowest bottom, and the strict comparison keeps the leftmost, column 0.
        int result = 0;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i <= columnCount - span; i++) {
            int bottom = Integer.MIN_VALUE;
            for (int j = i; j < i + span; j++)
                bottom = Math.max(bottom, itemBottoms[j]);
            if (bottom < best) {
                best = bottom;
                result = i;
            }
        }
        return result;
    }

    /** First column of the run of span columns whose highest top is the lowest. */
    private int runUp(int span) {
        int result = 0;
        int best = Integer.MIN_VALUE;
        // Scans from the right with a strict comparison, so ties go to the rightmost run; tops
        // -50, 10, 10 with span 1 give column 2.
        for (int i = columnCount - span; i >= 0; i--) {
            int top = Integer.MAX_VALUE;
            for (int j = i; j < i + span; j++)
                top = Math.min(top, itemTops[j]);
            if (top > best) {
                best = top;
                result = i;
            }
        }
        return result;
    }

    private void removeRecordsAfter(int position) {
        // With sorted keys, removal from the end stops at the first key not above position.
        for (int i = layoutRecords.size() - 1; i >= 0 && layoutRecords.keyAt(i) > position; i--)
            layoutRecords.removeAt(i);
    }

    private void removeRecordsBefore(int position) {
        while (layoutRecords.size() > 0 && layoutRecords.keyAt(0) < position)
            layoutRecords.removeAt(0);
    }

    private View obtainView(int position, View optScrap) {
        // A transient view for this position is returned as is, without asking the adapter.
        View view = recycler.getTransientView(position);
        if (view != null)
            return view;
        int viewType = adapter.getItemViewType(position);
        // The offered view is reused only when its view type matches; otherwise a pooled scrap of
        // that type is offered.
        View scrap = optScrap != null && ((LayoutParams) optScrap.getLayoutParams()).viewType == viewType
                ? optScrap : recycler.getScrapView(viewType);
        view = adapter.getView(position, scrap, this);
        // If the adapter built a different view, the unused scrap goes back to the pool.
        if (view != scrap && scrap != null)
            recycler.addScrapView(scrap);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Views without this class's params get converted ones, with span 1 and column 0, so the
        // fields set below exist.
        if (!(lp instanceof LayoutParams)) {
            lp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
            view.setLayoutParams(lp);
        }
        ((LayoutParams) lp).position = position;
        ((LayoutParams) lp).viewType = viewType;
        return view;
    }

    private boolean contentFits() {
        // Content fits only when every item is attached from position 0 and all column edges lie
        // inside the padding.
        if (firstPosition != 0 || getChildCount() != itemCount)
            return false;
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int j = 0; j < columnCount; j++) {
            top = Math.min(top, itemTops[j]);
            bottom = Math.max(bottom, itemBottoms[j]);
        }
        return top >= getPaddingTop() && bottom <= getHeight() - getPaddingBottom();
    }

    /**
     * Moves the content by deltaY px (positive is down), filling in items at the edge it opens.
     * Returns false when it could not move at all, at either end of the content.
     */
    private boolean trackMotionScroll(int deltaY) {
        if (deltaY == 0)
            return true;
        // Nothing scrolls when everything already fits.
        if (contentFits())
            return false;
        populating = true;
        int distance = Math.abs(deltaY);
        // A positive delta moves content down and opens space at the top, so items are added
        // above; a negative one adds below. Each fill reaches distance px past its edge.
        int overhang = deltaY > 0 ? fillUp(firstPosition - 1, distance)
                : fillDown(firstPosition + getChildCount(), distance);
        // Example: deltaY -50 with the content ending 30 px below the padded bottom moves it 30 px
        // up; if it already ends above the bottom, the move is 0 and false is returned.
        int movedBy = Math.max(0, Math.min(overhang, distance));
        offsetChildren(deltaY > 0 ? movedBy : -movedBy);
        // Runs after the offset so it sees the children's new positions.
        recycleOffscreenViews();
        populating = false;
        return movedBy != 0;
    }

    private void offsetChildren(int offset) {
        // Children and edges move by the same amount, keeping the edges in the children's
        // coordinates.
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).offsetTopAndBottom(offset);
        for (int j = 0; j < columnCount; j++) {
            itemTops[j] += offset;
            itemBottoms[j] += offset;
        }
        invalidate();
    }

    /** Pools the children that left the view, then takes the column edges from those that stay. */
    private void recycleOffscreenViews() {
        // From the end, children whose top is below the view's height are pooled; the scan stops
        // at the first child from the end that is not.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getTop() <= getHeight())
                break;
            removeItem(i);
            recycler.addScrapView(child);
        }
        // From the start, children wholly above the view are pooled; firstPosition grows with each
        // so it still names child 0.
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            if (child.getBottom() >= 0)
                break;
            removeItem(0);
            recycler.addScrapView(child);
            firstPosition++;
        }
        // With no children left, the edges stay as they were.
        if (getChildCount() == 0)
            return;
        // Edges are rebuilt from the remaining children, widened by each item's recorded gaps.
        Arrays.fill(itemTops, Integer.MAX_VALUE);
        Arrays.fill(itemBottoms, Integer.MIN_VALUE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            LayoutRecord rec = layoutRecords.get(firstPosition + i);
            int span = spanOf(lp);
            for (int j = 0; j < span; j++) {
                int column = lp.column + j;
                int top = child.getTop() - (rec != null ? rec.getAbove(j) : 0);
                int bottom = child.getBottom() + (rec != null ? rec.getBelow(j) : 0);
                itemTops[column] = Math.min(itemTops[column], top);
                itemBottoms[column] = Math.max(itemBottoms[column], bottom);
            }
        }
        // A column with no child gets both edges at 0.
        for (int j = 0; j < columnCount; j++)
            if (itemTops[j] == Integer.MAX_VALUE) {
                itemTops[j] = 0;
                itemBottoms[j] = 0;
            }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The tracker sees every event, including those before the drag is taken from the
        // children.
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            velocityTracker.clear();
            scroller.abortAnimation();
            lastTouchY = ev.getY();
            touchRemainderY = 0;
            // A touch on a flinging grid stops the fling and goes on as a drag.
            if (touchMode == TOUCH_MODE_FLINGING) {
                setTouchMode(TOUCH_MODE_DRAGGING);
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // A move beyond the touch slop takes the gesture from the children and starts a drag.
            if (Math.abs(ev.getY() - lastTouchY) > touchSlop) {
                setTouchMode(TOUCH_MODE_DRAGGING);
                return true;
            }
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            velocityTracker.clear();
            scroller.abortAnimation();
            lastTouchY = ev.getY();
            touchRemainderY = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            // dy includes the carried fraction; deltaY is its whole-pixel part.
            float dy = ev.getY() - lastTouchY + touchRemainderY;
            int deltaY = (int) dy;
            touchRemainderY = dy - deltaY;
            if (Math.abs(dy) > touchSlop)
                setTouchMode(TOUCH_MODE_DRAGGING);
            if (touchMode == TOUCH_MODE_DRAGGING) {
                lastTouchY = ev.getY();
                // When the content cannot move, the velocity is cleared so a release at an end
                // does not fling.
                if (!trackMotionScroll(deltaY))
                    velocityTracker.clear();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            setTouchMode(TOUCH_MODE_IDLE);
            break;
        case MotionEvent.ACTION_UP:
            // Velocity in px per second, capped at the maximum fling velocity.
            velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
            float velocity = velocityTracker.getYVelocity();
            if (Math.abs(velocity) > flingVelocity) {
                setTouchMode(TOUCH_MODE_FLINGING);
                // The fling starts at y 0 with no bounds; lastTouchY is reused to hold the
                // scroller's last y.
                scroller.fling(0, 0, 0, (int) velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                lastTouchY = 0;
                // Asks for the next frame, which calls computeScroll.
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                setTouchMode(TOUCH_MODE_IDLE);
            }
            break;
        }
        // Consumes every event, so the grid keeps receiving the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Each frame scrolls by the change in the scroller's y since the last frame; y values
            // 0, 37, 70 give deltas 37 then 33.
            int dy = (int) (y - lastTouchY);
            lastTouchY = y;
            // The fling continues while the content moves and the scroller runs; reaching an end
            // or the scroller's stop aborts it and reports idle.
            if (trackMotionScroll(dy) && !scroller.isFinished()) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                scroller.abortAnimation();
                setTouchMode(TOUCH_MODE_IDLE);
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        // Only this class's params carry span and column, so the framework converts any others
        // through generateLayoutParams.
        return lp instanceof LayoutParams;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        // Saved as the first adapter position and child 0's top relative to the padding, negative
        // when it is scrolled partly off.
        ss.position = firstPosition;
        if (getChildCount() > 0)
            ss.topOffset = getChildAt(0).getTop() - getPaddingTop();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The grid is built again from the saved first item, at its saved offset.
        resetToTop();
        firstPosition = ss.position;
        // Positive offsets are clamped to 0. Example: offset -120 puts both edges 120 px above the
        // padding top, so the next fillDown places the saved item there.
        Arrays.fill(itemTops, getPaddingTop() + Math.min(ss.topOffset, 0));
        Arrays.fill(itemBottoms, getPaddingTop() + Math.min(ss.topOffset, 0));
        // Makes the next populate query the adapter, as after new data.
        dataChanged = true;
        requestLayout();
    }

    /**
     * Children always fill their columns: span columns wide, and the given height (a match_parent
     * height counts as wrap_content).
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Requested column span, clamped by spanOf; obtainView sets position and viewType, and the
         * fills set column.
         */
        int span = 1;
        int position;
        int viewType;
        int column;

        public LayoutParams(int height) {
            // Width is always match_parent; measureItem sets the real width from the span.
            super(MATCH_PARENT, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            fitToColumns();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            fitToColumns();
        }

        private void fitToColumns() {
            width = MATCH_PARENT;
            if (height == MATCH_PARENT)
                height = WRAP_CONTENT;
        }
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        int position;
        int topOffset;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            position = in.readInt();
            topOffset = in.readInt();
        }

        /**
         * The byte argument only selects this constructor, letting code outside the class reach
         * the private Parcel one.
         */
        SavedState(Parcel in, byte ignored) {
            this(in);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeInt(topOffset);
        }
    }
}
