/*
 * Binds the views of TestShareActivity's layout to its fields and clears them again. inject works
 * through a fixed list of view ids. For each id it looks the view up in source through the Finder,
 * casts it to the type of the matching field and stores it on target. reset sets every one of
 * those same fields back to null. inject must run before the activity reads any of its view
 * fields, and after reset those fields are null again.
 */
package com.evvarel.meiya.ui.debug;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.evvarel.meiya.R;

/**
 * Bound to TestShareActivity or a subclass; it can assign the activity's package-private view
 * fields directly because it is in the same package.
 */
public class TestShareActivity$$ViewInjector<T extends TestShareActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Each lookup pairs findRequiredView with castView. findRequiredView fails if source holds no
     * view with that id, and castView fails if the view is not of the field's declared type; the
     * quoted description names the field in either failure message. Because every view here is
     * required, a layout missing any one of these ids stops injection at that step, with the
     * earlier fields already assigned.
     */
    @Override
    @SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
    public void inject(Finder finder, final T target, Object source) {
        // One local is reused for every lookup; it only carries the found view into the castView
        // call that follows it.
        View view;
        // The id and the field name differ here: the view with id tvShareContent fills
        // mEtShareContent, which the activity declares as an EditText, so that view must be an
        // EditText for the cast to pass.
        view = finder.findRequiredView(source, R.id.tvShareContent, "field 'mEtShareContent'");
        target.mEtShareContent = finder.castView(view, R.id.tvShareContent, "field 'mEtShareContent'");
        view = finder.findRequiredView(source, R.id.ivShareImg, "field 'mIvShareImg'");
        target.mIvShareImg = finder.castView(view, R.id.ivShareImg, "field 'mIvShareImg'");
        view = finder.findRequiredView(source, R.id.btnCompare, "field 'mBtnCompare'");
        target.mBtnCompare = finder.castView(view, R.id.btnCompare, "field 'mBtnCompare'");
        view = finder.findRequiredView(source, R.id.tvCompare, "field 'mTvCompare'");
        target.mTvCompare = finder.castView(view, R.id.tvCompare, "field 'mTvCompare'");
        view = finder.findRequiredView(source, R.id.tvUserName, "field 'mTvUserName'");
        target.mTvUserName = finder.castView(view, R.id.tvUserName, "field 'mTvUserName'");
        view = finder.findRequiredView(source, R.id.tvUserId, "field 'mTvUserId'");
        target.mTvUserId = finder.castView(view, R.id.tvUserId, "field 'mTvUserId'");
        view = finder.findRequiredView(source, R.id.etTypeId, "field 'mEtTypeId'");
        target.mEtTypeId = finder.castView(view, R.id.etTypeId, "field 'mEtTypeId'");
        view = finder.findRequiredView(source, R.id.btnGetType, "field 'mBtnGetType'");
        target.mBtnGetType = finder.castView(view, R.id.btnGetType, "field 'mBtnGetType'");
        view = finder.findRequiredView(source, R.id.rbTypeTutorial, "field 'mRbTypeTutorial'");
        target.mRbTypeTutorial = finder.castView(view, R.id.rbTypeTutorial, "field 'mRbTypeTutorial'");
        view = finder.findRequiredView(source, R.id.rbTypePost, "field 'mRbTypePost'");
        target.mRbTypePost = finder.castView(view, R.id.rbTypePost, "field 'mRbTypePost'");
        view = finder.findRequiredView(source, R.id.rbTypeGood, "field 'mRbTypeGood'");
        target.mRbTypeGood = finder.castView(view, R.id.rbTypeGood, "field 'mRbTypeGood'");
        view = finder.findRequiredView(source, R.id.rbTypeTrial, "field 'mRbTypeTrial'");
        target.mRbTypeTrial = finder.castView(view, R.id.rbTypeTrial, "field 'mRbTypeTrial'");
        // The radio group gets its own lookup after its four buttons; each lookup is independent,
        // so the order does not change which view lands in which field.
        view = finder.findRequiredView(source, R.id.rgType, "field 'mRgType'");
        target.mRgType = finder.castView(view, R.id.rgType, "field 'mRgType'");
        view = finder.findRequiredView(source, R.id.rbShareWeibo, "field 'mRbShareWeibo'");
        target.mRbShareWeibo = finder.castView(view, R.id.rbShareWeibo, "field 'mRbShareWeibo'");
        view = finder.findRequiredView(source, R.id.rbShareWechat, "field 'mRbShareWechat'");
        target.mRbShareWechat = finder.castView(view, R.id.rbShareWechat, "field 'mRbShareWechat'");
        view = finder.findRequiredView(source, R.id.rbShareWechatMoments, "field 'mRbShareWechatMoments'");
        target.mRbShareWechatMoments = finder.castView(view, R.id.rbShareWechatMoments, "field 'mRbShareWechatMoments'");
        view = finder.findRequiredView(source, R.id.rbShareQzone, "field 'mRbShareQzone'");
        target.mRbShareQzone = finder.castView(view, R.id.rbShareQzone, "field 'mRbShareQzone'");
        view = finder.findRequiredView(source, R.id.rgShare, "field 'mRgShare'");
        target.mRgShare = finder.castView(view, R.id.rgShare, "field 'mRgShare'");
        view = finder.findRequiredView(source, R.id.tvWenan, "field 'mTvWenan'");
        target.mTvWenan = finder.castView(view, R.id.tvWenan, "field 'mTvWenan'");
        view = finder.findRequiredView(source, R.id.tvShareWeb, "field 'mTvShareWeb'");
        target.mTvShareWeb = finder.castView(view, R.id.tvShareWeb, "field 'mTvShareWeb'");
        view = finder.findRequiredView(source, R.id.btnShareWebTest, "field 'mBtnShareWebTest'");
        target.mBtnShareWebTest = finder.castView(view, R.id.btnShareWebTest, "field 'mBtnShareWebTest'");
        view = finder.findRequiredView(source, R.id.tvCopyLink, "field 'mTvCopyLink'");
        target.mTvCopyLink = finder.castView(view, R.id.tvCopyLink, "field 'mTvCopyLink'");
        view = finder.findRequiredView(source, R.id.btnCopyLink, "field 'mBtnCopyLink'");
        target.mBtnCopyLink = finder.castView(view, R.id.btnCopyLink, "field 'mBtnCopyLink'");
        view = finder.findRequiredView(source, R.id.btnShare, "field 'mBtnShare'");
        target.mBtnShare = finder.castView(view, R.id.btnShare, "field 'mBtnShare'");
        view = finder.findRequiredView(source, R.id.btnReset, "field 'mBtnReset'");
        target.mBtnReset = finder.castView(view, R.id.btnReset, "field 'mBtnReset'");
        // These two containers are the panels that the activity's updateBtnCompare switches
        // between visible and gone, so they must be bound before it first runs.
        view = finder.findRequiredView(source, R.id.layoutCompare, "field 'mLayoutCompare'");
        target.mLayoutCompare = finder.castView(view, R.id.layoutCompare, "field 'mLayoutCompare'");
        view = finder.findRequiredView(source, R.id.layoutShare, "field 'mLayoutShare'");
        target.mLayoutShare = finder.castView(view, R.id.layoutShare, "field 'mLayoutShare'");
    }

    /**
     * Nulls the same 27 fields that inject sets, in the same order, so the activity keeps no
     * references into the view hierarchy; any later read of these fields from the activity gets
     * null.
     */
    @Override public void reset(T target) {
        target.mEtShareContent = null;
        target.mIvShareImg = null;
        target.mBtnCompare = null;
        target.mTvCompare = null;
        target.mTvUserName = null;
        target.mTvUserId = null;
        target.mEtTypeId = null;
        target.mBtnGetType = null;
        target.mRbTypeTutorial = null;
        target.mRbTypePost = null;
        target.mRbTypeGood = null;
        target.mRbTypeTrial = null;
        target.mRgType = null;
        target.mRbShareWeibo = null;
        target.mRbShareWechat = null;
        target.mRbShareWechatMoments = null;
        target.mRbShareQzone = null;
        target.mRgShare = null;
        target.mTvWenan = null;
        target.mTvShareWeb = null;
        target.mBtnShareWebTest = null;
        target.mTvCopyLink = null;
        target.mBtnCopyLink = null;
        target.mBtnShare = null;
        target.mBtnReset = null;
        target.mLayoutCompare = null;
        target.mLayoutShare = null;
    }
}
