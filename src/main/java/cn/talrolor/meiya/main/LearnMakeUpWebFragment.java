/*
 * Web fragment whose factory fills the base class's arguments with the learn-page URL from
 * Global.Url, passing null and false for the remaining two parameters.
 */
package cn.talrolor.meiya.main;

import android.os.Bundle;

import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.web.MyWebFragment;

public class LearnMakeUpWebFragment extends MyWebFragment {

    public static LearnMakeUpWebFragment newInstance() {

        Bundle args = createArgs(Global.Url.learnPageUrl, null, false);

        LearnMakeUpWebFragment fragment = new LearnMakeUpWebFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
