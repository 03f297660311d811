/*
 * Horizontal linear layout that fills one row with as many fixed-width columns as fit. When the
 * width changes, onSizeChanged removes all children and lets ColumnCalculator work out the column
 * count and the gap between columns. It then asks the adapter for one new view per column and
 * gives every column but the last that gap as its right margin. refreshViews later lets the
 * adapter rebind the existing children in place. The adapter must be set before a width change for
 * columns to be created.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.talrolor.meiya.aa.util.LogUtil;


public class FillRowLayout
        extends LinearLayout {

    // ===========================================================
    // Fields
    // ===========================================================
    int columnWidth = 0;
    int minCenterMargin = 0; // minimum margin between the columns
    /**
     * Supplies the column views; it is null until setFillRowLayoutAdapter is called.
     */
    FillRowLayoutAdapter adapter;
    /**
     * Width the columns were last built for. It starts at 0, so the first non-zero width triggers
     * a build.
     */
    private int lastWidth;

    // ===========================================================
    // Constructors
    // ===========================================================
    public FillRowLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.HORIZONTAL);
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.evvarel.meiya.R.styleable.FillRowLayout, 0, 0);
        // Styled attribute 0 is the column width and 1 the minimum gap, both in pixels and
        // defaulting to 0.
        this.columnWidth = a.getDimensionPixelSize(0, 0);
        this.minCenterMargin = a.getDimensionPixelSize(1, 0);
        a.recycle();

        logMessage("ColumnWidth: " + this.columnWidth);
        logMessage("MinCenterMargin: " + this.minCenterMargin);
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public int getColumnWidth(){
        return columnWidth;
    }
    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A change in height alone keeps the existing columns.
        if(lastWidth != w){
            lastWidth = w;
            removeAllViews();
        }else{
            return;
        }

        logMessage("onSizeChanged: " + w);
        logMessage("getPaddingLeft: " + this.getPaddingLeft());
        logMessage("getPaddingRight: " + this.getPaddingRight());

        int mPaddingLeft = this.getPaddingLeft();
        int mPaddingRight = this.getPaddingRight();
        final ColumnCalculator calculator = new ColumnCalculator();
        // Example: a width of 1000 with 20 px padding on each side, 200 px columns and a 30 px
        // minimum gives floor(960/200) = 4 columns, with a gap of floor((960-800)/3) = 53.
        calculator.setup(mPaddingLeft, mPaddingRight, this.columnWidth, this.minCenterMargin, w);
        calculator.compute();
        final int nrOfColumns = calculator.getColumnCount();
        final int centerMargin = calculator.getCenterMargin();

        logMessage("ColumnCount: " + nrOfColumns);
        logMessage("MarginCenter: " + centerMargin);

        if(adapter != null){
            for (int j = 0; j < nrOfColumns; j++) {
                // The reuse view is null, so the adapter must create each column view.
                final View v = adapter.getView(this, j, null);
                // Each column has the fixed column width and fills the row's height.
                LayoutParams params = new LinearLayout.LayoutParams(this.columnWidth, ViewGroup.LayoutParams.FILL_PARENT);
                // The last column has no right margin, so n columns take n-1 gaps.
                if (j != nrOfColumns - 1) {
                    params.setMargins(0, 0, centerMargin, 0);
                }
                this.addView(v, params);
            }
        }

    }

    public final void refreshViews(){
        int childCount = getChildCount();
        LogUtil.debug("refreshViews", "getChildCount()  = " + childCount);
        // Each existing child is passed as the reuse view, so the adapter rebinds it instead of
        // new views being added. A layout request follows each rebind.
        if(childCount > 0 && adapter != null){
            for(int i=0;i<childCount;i++){
                final View view = getChildAt(i);
                adapter.getView(this, i, view);
                this.requestLayout();
            }
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================
    public void setFillRowLayoutAdapter(final FillRowLayoutAdapter adapter) {
        this.adapter = adapter;
    }

    private static void logMessage(final String line) {
        Log.d("FillRowLayout", line);
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================
    static final class ColumnCalculator {

        ColumnCalculator() {
        }

        /**
         * setup fills these inputs. columnCount and centerMargin are outputs that hold values only
         * after compute.
         */
        int paddingLeft;
        int paddingRight;
        int columnWidth;
        int minCenterMargin;
        int totalWidth;
        int columnCount;
        int centerMargin;

        public final void setup(int paddingLeft, int paddingRight, int columnWidth, int minCenterMargin, int totalWidth) {
            this.paddingLeft = paddingLeft;
            this.paddingRight = paddingRight;
            this.columnWidth = columnWidth;
            this.minCenterMargin = minCenterMargin;
            this.totalWidth = totalWidth;
        }

        public final int getColumnCount() {
            return this.columnCount;
        }

        public final int getCenterMargin() {
            return this.centerMargin;
        }

        /**
         * Starts from the most columns that fit and drops one at a time until the gap between
         * columns reaches minCenterMargin or at most one column is left.
         */
        public final void compute() {
            this.columnCount = computeMaxColumnCount();
            this.centerMargin = computeCenterMargin(this.columnCount);
            // Example: a usable width of 600, 180 px columns and a 40 px minimum give 3 columns
            // with a gap of 30. That is too small, so it drops to 2 columns with a gap of 240.
            while (this.columnCount > 1 && this.centerMargin < this.minCenterMargin) {
                this.columnCount--;
                this.centerMargin = computeCenterMargin(this.columnCount);
            }
        }

        private int computeMaxColumnCount() {
            // Floors the usable width over the column width, so 960/200 = 4.8 gives 4.
            return (int) Math.floor((this.totalWidth - this.paddingLeft - this.paddingRight) / (double) this.columnWidth);
        }

        private int computeCenterMargin(final int columnCount) {
            // With one column the divisor is 0.0, and the cast gives Integer.MAX_VALUE, 0 or
            // Integer.MIN_VALUE for a positive, zero or negative leftover. A single column never
            // receives the margin.
            return (int) Math.floor((this.totalWidth - this.paddingLeft - this.paddingRight - (columnCount * this.columnWidth)) / (double) (columnCount - 1));
        }

    }
}
