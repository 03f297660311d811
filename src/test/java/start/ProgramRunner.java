package start;

import android.app.Application;

import java.lang.reflect.Method;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs a test under Robolectric with the Application class of the program named by the system property
 * start.program (beauty, meiya or talrolor; beauty when unset), so that one command starts any of the three.
 */
public class ProgramRunner extends RobolectricTestRunner {
    public ProgramRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Config buildGlobalConfig() {
        try {
            Class<? extends Application> application =
                    (Class<? extends Application>) Class.forName(Program.current().application);
            return new Config.Builder().setApplication(application).build();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The program's Application class is not in the build", e);
        }
    }
}
