/*
 * Binds eighteen views of the user profile header to a UserInfoHeaderPresenter and clears them on
 * reset. inject finds each id as a required view under source, then casts it to the field's
 * declared type, except for vImageStub and llIntroduction, which are assigned as plain Views.
 * reset nulls the same eighteen fields. After that, the presenter's null checks on tvFansCount,
 * tvPinkTitle and ivTitleTalentV make showStatus and bindUser return without touching any views.
 */
package com.evvarel.meiya.ui.main.user;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class UserInfoHeaderPresenter$$ViewInjector<T extends UserInfoHeaderPresenter> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Every lookup is required: a header layout missing any of these ids throws during inject.
        // Adding or removing a field therefore means changing the layout, this method and reset
        // together.
        view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tvFollowCount, "field 'tvFollowCount'");
        target.tvFollowCount = finder.castView(view, R.id.tvFollowCount, "field 'tvFollowCount'");
        view = finder.findRequiredView(source, R.id.tvFansCount, "field 'tvFansCount'");
        target.tvFansCount = finder.castView(view, R.id.tvFansCount, "field 'tvFansCount'");
        view = finder.findRequiredView(source, R.id.tvLikedCount, "field 'tvLikedCount'");
        target.tvLikedCount = finder.castView(view, R.id.tvLikedCount, "field 'tvLikedCount'");
        view = finder.findRequiredView(source, R.id.llStatus, "field 'llStatus'");
        // castView converts to whatever type the presenter declares, so changing a field's type in
        // the presenter must match the widget actually used in the layout.
        target.llStatus = finder.castView(view, R.id.llStatus, "field 'llStatus'");
        view = finder.findRequiredView(source, R.id.tvIntroduction, "field 'tvIntroduction'");
        target.tvIntroduction = finder.castView(view, R.id.tvIntroduction, "field 'tvIntroduction'");
        view = finder.findRequiredView(source, R.id.fbFollow, "field 'fbFollow'");
        target.fbFollow = finder.castView(view, R.id.fbFollow, "field 'fbFollow'");
        view = finder.findRequiredView(source, R.id.tvPublished, "field 'tvPublished'");
        target.tvPublished = finder.castView(view, R.id.tvPublished, "field 'tvPublished'");
        view = finder.findRequiredView(source, R.id.tvFavorite, "field 'tvFavorite'");
        target.tvFavorite = finder.castView(view, R.id.tvFavorite, "field 'tvFavorite'");
        view = finder.findRequiredView(source, R.id.ivTalentV, "field 'ivTalentV'");
        target.ivTalentV = finder.castView(view, R.id.ivTalentV, "field 'ivTalentV'");
        view = finder.findRequiredView(source, R.id.tvPoints, "field 'tvPoints'");
        target.tvPoints = finder.castView(view, R.id.tvPoints, "field 'tvPoints'");
        // ptrList is looked up under the same source as the header views, so it must be a
        // descendant of the view passed in as source.
        view = finder.findRequiredView(source, R.id.ptrList, "field 'ptrList'");
        target.ptrList = finder.castView(view, R.id.ptrList, "field 'ptrList'");
        view = finder.findRequiredView(source, R.id.tvPinkTitle, "field 'tvPinkTitle'");
        target.tvPinkTitle = finder.castView(view, R.id.tvPinkTitle, "field 'tvPinkTitle'");
        view = finder.findRequiredView(source, R.id.ivTitleTalentV, "field 'ivTitleTalentV'");
        target.ivTitleTalentV = finder.castView(view, R.id.ivTitleTalentV, "field 'ivTitleTalentV'");
        view = finder.findRequiredView(source, R.id.vImageStub, "field 'vImageStub'");
        // vImageStub and llIntroduction are declared as plain View in the presenter, so the found
        // view is assigned without a cast.
        target.vImageStub = view;
        view = finder.findRequiredView(source, R.id.ivEditIntroduction, "field 'ivEditIntroduction'");
        target.ivEditIntroduction = finder.castView(view, R.id.ivEditIntroduction, "field 'ivEditIntroduction'");
        view = finder.findRequiredView(source, R.id.llIntroduction, "field 'llIntroduction'");
        target.llIntroduction = view;
    }

    @Override
    public void reset(T target) {
        // Clears every field that inject set, in the same order, so no view references stay on the
        // presenter after reset.
        target.ivAvatar = null;
        target.tvName = null;
        target.tvFollowCount = null;
        target.tvFansCount = null;
        target.tvLikedCount = null;
        target.llStatus = null;
        target.tvIntroduction = null;
        target.fbFollow = null;
        target.tvPublished = null;
        target.tvFavorite = null;
        target.ivTalentV = null;
        target.tvPoints = null;
        target.ptrList = null;
        target.tvPinkTitle = null;
        target.ivTitleTalentV = null;
        // Both plain View fields are cleared too; the presenter's later calls on them are not
        // guarded by null checks.
        target.vImageStub = null;
        target.ivEditIntroduction = null;
        target.llIntroduction = null;
    }
}
