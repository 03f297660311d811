/*
 * Hands the shared like logic one Tutorial's id, the fixed type name "Tutorial", its like id and
 * its like count, all read from the button's tag, and writes a new like id and count back into
 * that same Tutorial.
 */
package com.evvarel.meiya.view;

import com.evvarel.meiya.model.Tutorial;

/**
 * Likes the Tutorial a LikeButton is attached to.
 */
class TutorialLikeClickListener extends ModelLikeClickListener {
    TutorialLikeClickListener(LikeButton button) {
        super(button);
    }

    /**
     * The tag is read again on every call, so a rebound button uses its new Tutorial; a tag that
     * is not a Tutorial makes the cast throw.
     */
    private Tutorial tutorial() {
        return (Tutorial) button.getTag();
    }

    @Override
    long modelId() {
        return tutorial().id;
    }

    @Override
    String modelType() {
        return "Tutorial";
    }

    @Override
    long likeId() {
        return tutorial().likeId;
    }

    @Override
    int likeCount() {
        return tutorial().likeCount;
    }

    @Override
    void setLike(long likeId, int likeCount) {
        tutorial().likeId = likeId;
        tutorial().likeCount = likeCount;
    }
}
