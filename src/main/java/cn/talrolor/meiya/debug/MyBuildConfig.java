/*
 * Reads build constants from the generated BuildConfig by name through StaticClassReader, so an
 * absent or non-String field yields the given fallback.
 */
package cn.talrolor.meiya.debug;

import com.evvarel.meiya.BuildConfig;

public class MyBuildConfig {
    StaticClassReader reader = new StaticClassReader(BuildConfig.class);

    public String getCommitHash() {
        return reader.readConstant("COMMIT_HASH", "unknown");
    }

    public String getBuildDate() {
        return reader.readConstant("BUILD_DATE", "unknown");
    }

    public boolean isYingyongbaoShoufa() {
        return "yingyongbao_shoufa".equals(reader.readConstant("FLAVOR", ""));
    }
}
