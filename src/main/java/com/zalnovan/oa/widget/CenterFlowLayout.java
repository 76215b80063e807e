/*
 * onMeasure and onLayout both walk the visible children with the same wrapping rule: a child
 * starts a new row when it would push a non-empty row past the width available inside the padding.
 * onMeasure adds up the rows to size the group. onLayout collects the children of each row and
 * hands that index range to layoutRow with a left offset that centres it. Each child's width and
 * height include its margins, which is why only MarginLayoutParams are accepted. Within a row,
 * children share a top edge and the row is as tall as its tallest child.
 */
package com.zalnovan.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows that wrap, each row centred horizontally.
 */
public class CenterFlowLayout extends ViewGroup {

    public CenterFlowLayout(Context context) {
        super(context);
    }

    public CenterFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, the width is taken as unbounded, so every child stays on one row.
        int maxW = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int width = 0, height = 0, lineW = 0, lineH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Lets each child take the group's specs minus its own margins; nothing is subtracted
            // for space already used in the row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int cw = outerWidth(child);
            // With a width of 300 and children 120 wide, the third child gives 240 + 120 > 300 and
            // wraps. Because the row must be non-empty, a child wider than the whole width still
            // gets a row of its own.
            if (lineW > 0 && lineW + cw > maxW) {
                width = Math.max(width, lineW);
                height += lineH;
                lineW = 0;
                lineH = 0;
            }
            lineW += cw;
            lineH = Math.max(lineH, outerHeight(child));
        }
        // The widest row plus horizontal padding, then clamped by resolveSize against the parent's
        // spec.
        width = Math.max(width, lineW) + getPaddingLeft() + getPaddingRight();
        height += lineH + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxW = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop(), start = 0, lineW = 0, lineH = 0;
        int count = getChildCount();
        // Runs one step past the last child with a null child so that the final row is also laid
        // out.
        for (int i = 0; i <= count; i++) {
            View child = i < count ? getChildAt(i) : null;
            if (child != null && child.getVisibility() == GONE) {
                continue;
            }
            int cw = child == null ? 0 : outerWidth(child);
            if (child == null || (lineW > 0 && lineW + cw > maxW)) {
                // Centres the row: a width of 300 and a row of 200 put it 50 past the left
                // padding. Rows wider than the space start at the padding instead of at a negative
                // offset.
                layoutRow(start, i, getPaddingLeft() + Math.max(0, (maxW - lineW) / 2), top);
                top += lineH;
                // The child that caused the wrap, index i, becomes the first of the next row.
                start = i;
                lineW = 0;
                lineH = 0;
            }
            if (child != null) {
                lineW += cw;
                lineH = Math.max(lineH, outerHeight(child));
            }
        }
    }

    private void layoutRow(int from, int to, int x, int top) {
        // Skips GONE children just as the measuring loops do, so the range from..to can contain
        // them safely.
        for (int i = from; i < to; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = x + lp.leftMargin, childTop = top + lp.topMargin;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // Moves right by the child's width plus both margins, matching the widths summed in
            // onLayout.
            x += outerWidth(child);
        }
    }

    /**
     * outerWidth and outerHeight cast to MarginLayoutParams, which the layout-params overrides
     * below guarantee.
     */
    private int outerWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params of any other type are rebuilt by generateLayoutParams(p) above, so the casts
        // never fail.
        return p instanceof MarginLayoutParams;
    }
}
