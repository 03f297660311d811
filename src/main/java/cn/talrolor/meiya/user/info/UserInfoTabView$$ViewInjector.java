/*
 * Binds the number text, the tip text and the indicator child views of a UserInfoTabView to its
 * fields, failing with the quoted field name if one is missing. reset sets those three fields back
 * to null.
 */
package cn.talrolor.meiya.user.info;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

// Generated code from Butter Knife. Do not modify!
public class UserInfoTabView$$ViewInjector<T extends cn.talrolor.meiya.user.info.UserInfoTabView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.numberView = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tipView = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.iv_indicator, "field 'ivIndicator'");
    target.indicator = finder.castView(view, R.id.iv_indicator, "field 'ivIndicator'");
  }

  @Override public void reset(T target) {
    target.numberView = null;
    target.tipView = null;
    target.indicator = null;
  }
}
