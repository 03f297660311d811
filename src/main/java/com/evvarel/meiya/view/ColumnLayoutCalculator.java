package com.evvarel.meiya.view;

/**
 * How many columns of a fixed width fit in a row with at least the given gap between them, and the
 * gap that spreads them over the whole row.
 */
class ColumnLayoutCalculator {
    private int available;
    private int columnWidth;
    private int minCenterMargin;
    private int columnCount;
    private int marginCenter;

    void init(int paddingLeft, int paddingRight, int columnWidth, int minCenterMargin, int width) {
        this.available = width - paddingLeft - paddingRight;
        this.columnWidth = columnWidth;
        this.minCenterMargin = minCenterMargin;
    }

    void calculate() {
        if (columnWidth <= 0 || available < columnWidth) {
            columnCount = available >= columnWidth && columnWidth > 0 ? 1 : 0;
            marginCenter = 0;
            return;
        }
        columnCount = (available + minCenterMargin) / (columnWidth + minCenterMargin);
        marginCenter = columnCount > 1 ? (available - columnCount * columnWidth) / (columnCount - 1) : 0;
    }

    int getColumnCount() {
        return columnCount;
    }

    int getMarginCenter() {
        return marginCenter;
    }
}
