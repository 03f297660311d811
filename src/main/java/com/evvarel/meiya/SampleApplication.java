package com.evvarel.meiya;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The meiya program's Application: Tinker's application, which loads any installed patch and then
 * hands every lifecycle call to SampleApplicationLike.
 */
public class SampleApplication extends TinkerApplication {
    public SampleApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.evvarel.meiya.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
