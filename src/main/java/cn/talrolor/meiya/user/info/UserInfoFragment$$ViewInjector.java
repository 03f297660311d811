/*
 * Binds the profile fragment's views from its inflated layout into the fragment's package-visible
 * fields and wires the title-bar icons to its handlers. `inject` looks up each id in `source`,
 * casts it to the field's type and assigns it. For the four back and settings icons it also
 * installs a click listener, so the white and pink bars share `onClickBack` and `onClickSettings`.
 * `reset` nulls the same fourteen fields, which is why the fragment checks several views for null
 * after its view is destroyed.
 */
package cn.talrolor.meiya.user.info;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.talrolor.meiya.R;

/**
 * Bound to `T extends UserInfoFragment`, so the same injector serves the fragment and any subclass
 * that keeps these fields.
 */
public class UserInfoFragment$$ViewInjector<T extends UserInfoFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; it holds the raw view only until the cast assigns
        // it to a field.
        View view;
        view = finder.findRequiredView(source, R.id.ptr_list, "field 'ptrList'");
        target.ptrList = finder.castView(view, R.id.ptr_list, "field 'ptrList'");
        view = finder.findRequiredView(source, R.id.iv_header_background, "field 'ivHeaderBackground'");
        target.ivHeaderBackground = finder.castView(view, R.id.iv_header_background, "field 'ivHeaderBackground'");
        view = finder.findRequiredView(source, R.id.fl_header_background, "field 'flHeaderBackground'");
        target.flHeaderBackground = finder.castView(view, R.id.fl_header_background, "field 'flHeaderBackground'");
        view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
        target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
        view = finder.findRequiredView(source, R.id.tv_pink_title, "field 'tvPinkTitle'");
        target.tvPinkTitle = finder.castView(view, R.id.tv_pink_title, "field 'tvPinkTitle'");
        view = finder.findRequiredView(source, R.id.rl_pink_title_bar, "field 'rlPinkTitleBar'");
        target.rlPinkTitleBar = finder.castView(view, R.id.rl_pink_title_bar, "field 'rlPinkTitleBar'");
        view = finder.findRequiredView(source, R.id.iv_empty, "field 'ivEmpty'");
        target.ivEmpty = finder.castView(view, R.id.iv_empty, "field 'ivEmpty'");
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
        target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
        view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
        target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
        view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
        target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
        // This description mentions both the field and `onClickBack` because the same view is both
        // stored and given a click handler.
        view = finder.findRequiredView(source, R.id.iv_white_back, "field 'ivWhiteBack' and method 'onClickBack'");
        target.ivWhiteBack = finder.castView(view, R.id.iv_white_back, "field 'ivWhiteBack'");
        // `DebouncingOnClickListener` forwards to `doClick` and drops rapid repeat clicks, so a
        // double tap on back does not pop twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBack();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_white_settings, "field 'ivWhiteSettings' and method 'onClickSettings'");
        target.ivWhiteSettings = finder.castView(view, R.id.iv_white_settings, "field 'ivWhiteSettings'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickSettings();
            }
        });
        // The pink back icon calls the same `onClickBack` as the white one, so whichever bar is
        // visible behaves the same.
        view = finder.findRequiredView(source, R.id.iv_pink_back, "field 'ivPinkBack' and method 'onClickBack'");
        target.ivPinkBack = finder.castView(view, R.id.iv_pink_back, "field 'ivPinkBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBack();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_pink_settings, "field 'ivPinkSettings' and method 'onClickSettings'");
        target.ivPinkSettings = finder.castView(view, R.id.iv_pink_settings, "field 'ivPinkSettings'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickSettings();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.ptrList = null;
        target.ivHeaderBackground = null;
        target.flHeaderBackground = null;
        target.flContent = null;
        target.tvPinkTitle = null;
        target.rlPinkTitleBar = null;
        target.ivEmpty = null;
        target.tvEmpty = null;
        target.llEmpty = null;
        target.llLoading = null;
        target.ivWhiteBack = null;
        target.ivWhiteSettings = null;
        target.ivPinkBack = null;
        target.ivPinkSettings = null;
    }
}
