/*
 * Defines the contract between the answer editor and its presenter. The view draws the block list,
 * dialogs and results, while the presenter takes cursor, delete, photo and publish events and owns
 * the list that getItems returns.
 */
package com.evvarel.beauty.ui.answer.publish;

import android.content.Intent;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.baselibrary.ui.ViewLifecycle;

import java.util.List;

public class PublishContract {
    public interface PublishView extends BaseView<PublishPresenter> {
        void setDataList(List<PublishDataTemp> data);

        void showPickPhoto();

        void showProgressDialog();

        void hideProgressDialog();

        void loadDataFirst();

        void publishSuccess(long answerId);

        void showTitleLessContent(String msg);

        void showToast(String msg);
    }

    public interface PublishPresenter extends ViewLifecycle {
        /**
         * AnswerPublishPresenter stores these two values as a block index and a character offset,
         * in that order.
         */
        void onSelectionChanged(int selStart, int selEnd);

        List<PublishDataTemp> getItems();

        void deleteItem(int imagePosition);

        void pickPhoto(int position);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void publish();
    }
}
