/*
 * Reads and writes the like fields of the Good stored as the button's tag, with "Good" as the
 * model type.
 */
package com.evvarel.meiya.view;

import com.evvarel.meiya.model.Good;

/**
 * Likes the Good a LikeButton is attached to.
 */
class GoodLikeClickListener extends ModelLikeClickListener {
    GoodLikeClickListener(LikeButton button) {
        super(button);
    }

    /**
     * Reads the tag on every call, so a button that is rebound to another Good follows it; a tag
     * that is not a Good throws on the cast.
     */
    private Good good() {
        return (Good) button.getTag();
    }

    @Override
    long modelId() {
        return good().id;
    }

    @Override
    String modelType() {
        return "Good";
    }

    @Override
    long likeId() {
        return good().like_id;
    }

    @Override
    int likeCount() {
        return good().like_count;
    }

    @Override
    void setLike(long likeId, int likeCount) {
        // Writing back into the Good keeps the model in step with what the button shows.
        good().like_id = likeId;
        good().like_count = likeCount;
    }
}
