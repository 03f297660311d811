/*
 * Presents a list of sources with one interpolate slot after every full group of mEverySourceCount
 * sources, computing positions on the fly. Only size and get are overridden, and the two backing
 * lists are the caller's own, swapped in by the setters.
 */
package com.evvarel.meiya.utils;

import java.util.ArrayList;

public class InterpolationList<Source, Interpolate> extends ArrayList<Object> {
    int mEverySourceCount = 11;
    int mAddInterpolateCount = 3;

    ArrayList<Source> mSources = new ArrayList<>();
    ArrayList<Interpolate> mInterpolates = new ArrayList<>();

    public InterpolationList(int everySourceCount, int addInterpolateCount) {
        mEverySourceCount = everySourceCount;
        mAddInterpolateCount = addInterpolateCount;
    }

    public ArrayList<Source> getSources() {
        return mSources;
    }

    public ArrayList<Interpolate> getInterpolates() {
        return mInterpolates;
    }

    public void setSources(ArrayList<Source> sources) {
        if (sources != null) {
            // The list is kept by reference rather than copied, and a null argument leaves the
            // current list in place.
            this.mSources = sources;
        }
    }

    public void setInterpolates(ArrayList<Interpolate> interpolates) {
        if (interpolates != null) {
            this.mInterpolates = interpolates;
        }
    }

    public int getSizeBySourceSize(int sourceSize) {
        // With 11 per group, 22 sources give 22/11 + 22 = 24 positions, and the last position (23)
        // is an interpolate slot; 21 sources give 22.
        return sourceSize / mEverySourceCount + sourceSize;
    }

    public boolean isSourceByIndex(int position) {
        // With 11 per group, every twelfth position (11, 23, ...) is an interpolate slot.
        return (position + 1) % (mEverySourceCount + 1) != 0;
    }

    public int getSourceIndex(int position) {
        // Subtracts the interpolate slots before this position, so position 12 gives 12 - 13/12 =
        // 11.
        return position - (position + 1) / (mEverySourceCount + 1);
    }

    public int getInterpolateIndex(int position) {
        // Position 11 gives 12/12 - 1 = 0 and position 23 gives 1.
        return (position + 1) / (mEverySourceCount + 1) - 1;
    }

    @Override
    public int size() {
        return getSizeBySourceSize(mSources.size());
    }

    @Override
    public Object get(int position) {
        Object object;
        if (isSourceByIndex(position)) {
            object = mSources.get(getSourceIndex(position));
        } else {
            int interpolateIndex = getInterpolateIndex(position);
            //判断插图数量是否足够
            if (mInterpolates.size() < (mAddInterpolateCount * interpolateIndex + mAddInterpolateCount)) {
                object = null;
            } else {
                // Returns a new list holding items 3*index through 3*index+2 (for 3 per slot), so
                // changing it leaves mInterpolates unchanged.
                ArrayList<Interpolate> interpolates = new ArrayList<>(mAddInterpolateCount);
                for (int i = mAddInterpolateCount * interpolateIndex; i < mAddInterpolateCount * interpolateIndex + mAddInterpolateCount; i++) {
                    interpolates.add(mInterpolates.get(i));
                }
                object = interpolates;
            }
        }

        return object;
    }

}
