/*
 * Resolves the launch intent from the manifest the way a home screen would, starts that activity
 * with it and checks that it stays open and shows the expected texts. Native graphics mode makes
 * drawing produce real pixels, and the fixed 360x720 dp xhdpi qualifiers give a 720 by 1440 pixel
 * display, so the saved image has the same size on every run.
 */
package com.fd.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fd.ruler.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone would: launches the manifest's launcher activity, prints the texts its
 * window shows and saves the window as target/start.png. Run with mvn -B test -Dtest=StartAppTest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartAppTest {

    @Test
    public void launcherActivityStartsAndShowsHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fd.ruler");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The class comes from the intent, not from MainActivity directly, so the launch goes
        // through the manifest's launcher entry.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Texts on screen: " + texts);
        assertTrue(texts.contains("测量工具"));
        assertTrue(texts.contains("首页"));

        // The bitmap takes the decor view's laid-out size; createBitmap throws if either dimension
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which is the project root
        // under Maven; FileOutputStream throws if the target folder does not exist.
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("Window saved to " + out.getAbsolutePath());
    }

    /**
     * Depth-first walk that collects non-empty texts in layout order. isShown is false when the
     * view or any ancestor is not visible, so hidden subtrees are skipped at their root. Buttons
     * and edit fields are TextView subclasses, so their texts count too.
     */
    private void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
