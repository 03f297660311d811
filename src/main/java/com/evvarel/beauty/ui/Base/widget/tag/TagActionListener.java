package com.evvarel.beauty.ui.Base.widget.tag;

/**
 * 标签操作对外的接口
 */
public interface TagActionListener {

    /**
     * 选中标签
     *
     * @param position 标签位置
     */
    void onTagSelected(int position);

    /**
     * 移动标签
     */
    void onTagMove(float dx, float dy);

    /**
     * 交换两个标签的位置
     *
     * @param from 移动的标签位置
     * @param to   接收位置
     */
    void onTagSwap(int from, int to);

    /**
     * 移除标签
     *
     * @param position 标签位置
     */
    void onTagRemove(int position);
}
