/*
 * Binds GoodTagEditActivity's seven view fields to views found by id in the given source, and
 * clears them again. inject looks up each id with findRequiredView, which fails if the view is
 * missing, then castView converts it to the field's type and stores it on the target. The string
 * passed with each lookup names the field for error messages. reset sets every field back to null
 * so the activity no longer holds the views.
 */
package com.evvarel.meiya.ui.good.edit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

/**
 * This class uses annotation processing to generate a view injector
 * for {@link com.evvarel.meiya.ui.good.edit.GoodTagEditActivity}.
 */
public class GoodTagEditActivity$$ViewInjector<T extends GoodTagEditActivity> implements Injector<T> {
    /**
     * Runs from ButterKnife.inject(this) in the activity's onBaseCreate, after setContentView, so
     * all seven ids must exist in the inflated layout.
     */
    @Override
    public void inject(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.etGoodBrand, "field 'etGoodBrand'");
        target.etGoodBrand = finder.castView(view, R.id.etGoodBrand, "field 'etGoodBrand'");

        view = finder.findRequiredView(source, R.id.etGoodPrice, "field 'etGoodPrice'");
        target.etGoodPrice = finder.castView(view, R.id.etGoodPrice, "field 'etGoodPrice'");

        view = finder.findRequiredView(source, R.id.etGoodPlace, "field 'etGoodPlace'");
        target.etGoodPlace = finder.castView(view, R.id.etGoodPlace, "field 'etGoodPlace'");

        view = finder.findRequiredView(source, R.id.etGoodOther, "field 'etGoodOther'");
        target.etGoodOther = finder.castView(view, R.id.etGoodOther, "field 'etGoodOther'");

        view = finder.findRequiredView(source, R.id.btnGoodTagCompleted, "field 'btnGoodTagCompleted'");
        target.btnGoodTagCompleted = finder.castView(view, R.id.btnGoodTagCompleted, "field 'btnGoodTagCompleted'");

        view = finder.findRequiredView(source, R.id.btnGoodTagCancle, "field 'btnGoodTagCancle'");
        target.btnGoodTagCancle = finder.castView(view, R.id.btnGoodTagCancle, "field 'btnGoodTagCancle'");

        view = finder.findRequiredView(source, R.id.llGoodTagEditRoot, "field 'llGoodTagEditRoot'");
        target.llGoodTagEditRoot = finder.castView(view, R.id.llGoodTagEditRoot, "field 'llGoodTagEditRoot'");
    }

    /**
     * After reset, any use of these fields throws NullPointerException until inject runs again.
     */
    @Override
    public void reset(T target) {
        target.etGoodBrand = null;
        target.etGoodPrice = null;
        target.etGoodPlace = null;
        target.etGoodOther = null;
        target.btnGoodTagCompleted = null;
        target.btnGoodTagCancle = null;
        target.llGoodTagEditRoot = null;
    }
}
