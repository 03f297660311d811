package testconfig;

import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

/** Robolectric's global config for every test: the shadows that all programs' screens need. */
public class GlobalTestConfig implements GlobalConfigProvider {
    @Override
    public Config get() {
        return new Config.Builder().setShadows(ShadowPtrScrollChecker.class, ShadowWebViewFrame.class,
                ShadowNativeMemoryChunk.class, ShadowJpegTranscoder.class, ShadowBitmaps.class).build();
    }
}
