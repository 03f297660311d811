package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Opens an activity as a person would see it: prints its views and texts and saves a PNG of it. */
public final class Screen {
    private Screen() {
    }

    /**
     * Starts the activity that intent names, lets it run for wait as a person would wait (its background
     * work answers and its splash timers end, the main looper keeping pace), and shows it.
     */
    public static Activity open(Intent intent, Duration wait) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().visible();
        for (long end = System.currentTimeMillis() + wait.toMillis(); System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        Activity activity = controller.get();
        show(activity);
        return activity;
    }

    /** The activity that activity started by itself, or null. */
    public static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null && activity.isFinishing()) System.out.println("== closed " + activity.getClass().getName());
        return next;
    }

    public static void show(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== screen " + activity.getClass().getName());
        print(decor, "  ");
        File out = new File("target/start/" + Program.current() + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            // A device draws frames all along: the first one starts the fade-ins of loaded pictures, which
            // end before a person looks.
            decor.draw(new Canvas(bitmap));
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            decor.draw(new Canvas(bitmap));
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("== saved " + out.getPath());
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            line.append(" (").append(((AdapterView<?>) view).getAdapter().getCount()).append(" items)");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
