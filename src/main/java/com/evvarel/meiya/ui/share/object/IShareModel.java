/*
 * Access to the model behind a share: owner check, id and favourite id.
 */
package com.evvarel.meiya.ui.share.object;

public interface IShareModel {

    Object getShareModel();

    boolean isSelf();

    long getShareModelId();

    long getShareModelFavouriteId();

    void setShareModelFavouriteId(long id);
}
