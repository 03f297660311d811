/*
 * Composite Presenter: each callback is forwarded, with its arguments unchanged, to every
 * presenter registered through addPresenter. Presenters are kept in a HashSet, so a presenter
 * added twice receives each callback once. The order in which presenters are called is not the
 * order in which they were added.
 */
package cn.talrolor.meiya.aa.base.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashSet;

public class PresenterContainerImpl implements Presenter {

    /**
     * Don't add presenters from inside a callback: the for-each loops iterate this set, and its
     * fail-fast iterator would throw ConcurrentModificationException.
     */
    HashSet<Presenter> presenters = new HashSet<Presenter>();

    public void addPresenter(final Presenter presenter) {
        // The presenter's equals and hashCode decide what counts as a duplicate, and a duplicate
        // is ignored.
        presenters.add(presenter);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        for (final Presenter presenter : presenters) {
            presenter.onCreate(bundle);
        }
    }

    @Override
    public void onStart() {
        for (final Presenter presenter : presenters) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        for (final Presenter presenter : presenters) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        for (final Presenter presenter : presenters) {
            presenter.onPause();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        for (final Presenter presenter : presenters) {
            presenter.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onDestroy() {
        for (final Presenter presenter : presenters) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        for (final Presenter presenter : presenters) {
            presenter.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        for (final Presenter presenter : presenters) {
            presenter.onBackPressed();
        }
    }

}
