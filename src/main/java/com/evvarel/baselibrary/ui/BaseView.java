package com.evvarel.baselibrary.ui;

/**
 * The view half of a view/presenter pair: the presenter hands itself to its view.
 */
public interface BaseView<P> {

    void setPresenter(P presenter);
}
