/*
 * Decides where publishing a goods post begins. A user who is not logged in is sent to login. A
 * logged-in user with a stored draft whose userId matches the current account gets an action sheet
 * to discard or resume it. Every other case opens the photo picker in square mode. The draft is
 * kept as JSON in AppPrefs and is emptied once the user picks discard or continue; cancel leaves
 * it stored.
 */
package com.evvarel.beauty.ui.good.publish;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.baselibrary.view.dialog.ActionSheetDialog;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.ui.good.publish.data.GoodsPublishInfoDraft;
import com.evvarel.beauty.ui.good.publish.edit.GoodInfoEditActivity;
import com.evvarel.beauty.ui.pickphoto.PickPhotoActivity;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.meiya.R;

public class GoodPublishEntry {
    private AccountManager userSession;
    private AppPrefs draftCache;

    /**
     * Used to start each next screen and as the context for the prefs and the dialog.
     */
    private Activity activity;

    public GoodPublishEntry(Activity mActivity) {
        activity = mActivity;
        userSession = AccountManager.getInstance();
        draftCache = new AppPrefs(activity);

    }

    public void startPublish() {
        if (!userSession.isLoggedIn()) {
            LoginActivity.start(activity);
        } else {
            // 检查是否有草稿
            if (!TextUtils.isEmpty(draftCache.getGoodPublishDraft())) {
                // The stored JSON is read a second time and parsed into a draft object; it is
                // declared final because both click handlers below read it.
                final GoodsPublishInfoDraft draft = JsonUtils.fromJson(draftCache.getGoodPublishDraft(), GoodsPublishInfoDraft.class);
                // 检查草稿用户id是否符合
                if (draft.userId == AccountManager.getInstance().getUserId()) {
                    new ActionSheetDialog(activity)
                            .setHeader("是否继续编辑上次未发布的妆品", activity.getResources().getColor(R.color.text_gray_light))
                            .addDefaultItem("放弃", new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // Writing an empty string makes the TextUtils.isEmpty check
                                    // above true next time, so the prompt will not come back.
                                    draftCache.setGoodPublishDraft("");
                                    openPhotoPicker();
                                }
                            })
                            .addDefaultItem("继续编辑", new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // isPublish picks which screen resumes the draft: the publish
                                    // screen when set, otherwise the goods info edit screen.
                                    if (draft.isPublish) {
                                        GoodPublishActivity.startByDraft(activity, draft);
                                    } else {
                                        GoodInfoEditActivity.startByDraft(activity, draft);
                                    }
                                    // The draft object has already been handed to the next screen,
                                    // so only the stored JSON is emptied here.
                                    draftCache.setGoodPublishDraft("");
                                }
                            })
                            .addItem("取消", activity.getResources().getColor(R.color.text_gray_light), null)
                            .showSheet();
                    // Returning stops the fall-through to openPhotoPicker while the sheet is
                    // shown; the sheet's choices decide what happens next.
                    return;
                }
            }
            openPhotoPicker();
        }
    }

    private void openPhotoPicker() {
        PickPhotoActivity.start(activity, 1, null, PickPhotoActivity.MODE_SQUARE);
    }

}
