/*
 * Exposes two backing lists as one list: source items in order, with a slot inserted after each
 * run of mEverySourceCount sources. size and get map a merged index to either a source item or a
 * slot. A slot returns the next mAddInterpolateCount interpolate items as a new list, or null if
 * too few remain.
 */
package cn.talrolor.meiya.ui.util;

import java.util.ArrayList;

/**
 * 根据Source集合数据，数量扩充Interpolate集合
 */
public class InterpolationList<Source, Interpolate> extends ArrayList<Object> {

    /**
     * Both backing lists start empty, and the setters replace them only with non-null lists.
     */
    ArrayList<Source> mSources = new ArrayList<Source>();
    ArrayList<Interpolate> mInterpolates = new ArrayList<Interpolate>();

    // 默认情况下，每11个Source数据之后插入一个Interpolate位置
    int mEverySourceCount = 11;
    // 默认每个Interpolate位置包含3个Interpolate数据
    int mAddInterpolateCount = 3;

    public InterpolationList(int mEverySourceCount, int mAddInterpolateCount) {
        this.mEverySourceCount = mEverySourceCount;
        this.mAddInterpolateCount = mAddInterpolateCount;
    }

    /**
     * 源集合数据
     */
    public ArrayList<Source> getSources() {
        return mSources;
    }

    /**
     * 插入补充集合数据
     */
    public ArrayList<Interpolate> getInterpolates() {
        return mInterpolates;
    }

    public void setSources(ArrayList<Source> mSources) {
        if (mSources != null)
            this.mSources = mSources;
    }

    public void setInterpolates(ArrayList<Interpolate> mInterpolates) {
        if (mInterpolates != null)
            this.mInterpolates = mInterpolates;
    }

    public int getSizeBySourceSize(int sourceSize) {
        // A slot is counted only after a full run. With 11 per run, 22 sources give 22/11 + 22 =
        // 24 positions and 21 sources give 22.
        return sourceSize / mEverySourceCount + sourceSize;
    }

    public boolean isSourceByIndex(int index) {
        // Every (mEverySourceCount+1)-th position is a slot; with 11 per run these are indexes 11,
        // 23 and 35.
        return (index + 1) % (mEverySourceCount + 1) != 0;
    }

    public int getSourceIndex(int index) {
        // Subtracts the slots before the index. With 11 per run, index 13 maps to 13 - 14/12 = 12.
        return index - (index + 1) / (mEverySourceCount + 1);
    }

    public int getInterpolateIndex(int index) {
        // With 11 per run, index 11 gives slot 0 and index 23 gives slot 1.
        return (index + 1) / (mEverySourceCount + 1) - 1;
    }

    /**
     * 补充后的长度
     */
    @Override
    public int size() {
        return getSizeBySourceSize(mSources.size());
    }

    /**
     * 获取对应下标Index的对象
     *
     * @param index
     * @return 返回Object
     * Index所在位置是Source，则返回Source；
     * Index所在位置是Interpolate，则返回List<Interpolate>，Interpolate数据不足时返回null
     */
    @Override
    public Object get(int index) {
        if (isSourceByIndex(index)) {
            return mSources.get(getSourceIndex(index));
        } else {

            int interpolateIndex = getInterpolateIndex(index);

            // Slot k needs interpolates k*count through k*count+count-1. With a count of 3, slot 1
            // needs at least 6 items.
            if (mInterpolates.size() < (interpolateIndex * mAddInterpolateCount + mAddInterpolateCount))
                return null;

            ArrayList list = new ArrayList(mAddInterpolateCount);
            for (int i = interpolateIndex * mAddInterpolateCount; i < (interpolateIndex * mAddInterpolateCount + mAddInterpolateCount); i++) {
                list.add(mInterpolates.get(i));
            }
        return list;
        }
    }



}
