package start;

import android.app.Application;

import apiserver.ApiServer;

import java.io.IOException;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

import testconfig.GlobalTestConfig;

/**
 * Runs a test under Robolectric with the Application class of the program named by the system property
 * start.program (beauty or meiya; beauty when unset), unless the test's @Config names another,
 * and with the API replacement (stubs/java/apiserver) running on loopback: api.server.url points every
 * base URL at it before the Application starts. The server's classes are shared with the test's sandbox,
 * so a test sees the same store that the app's requests change.
 */
public class ProgramRunner extends RobolectricTestRunner {
    public ProgramRunner(Class<?> testClass) throws InitializationError {
        // Robolectric no longer asks buildGlobalConfig (its global config is set before the runner is made),
        // so the program's config (on top of the tests' global one) goes in as the global config provider.
        super(testClass, defaultInjector().bind(GlobalConfigProvider.class, ProgramRunner::programConfig).build());
        try {
            ApiServer.startAndConfigure();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("apiserver")
                .build();
    }

    @SuppressWarnings("unchecked")
    private static Config programConfig() {
        try {
            Class<? extends Application> application =
                    (Class<? extends Application>) Class.forName(Program.current().application);
            return new Config.Builder(new GlobalTestConfig().get()).setApplication(application).build();
        } catch (ClassNotFoundException e) {
            return new GlobalTestConfig().get();
        }
    }
}
