/*
 * Like widget that takes LikePresenter's listener and shows one of three selections or none.
 */
package com.evvarel.beauty.common.like;

public interface LikeView2 {

    void addOnClickListener(LikeClickListener onClickListener);

    /**
     * 用来更新状态
     */
    void showLike();
    void showAgree();
    void showObject();

    /**
     * 更新状态为没有选中
     */
    void showAllNoSelected();
}
