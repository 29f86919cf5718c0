/*
 * Drives the main looper in 100 ms steps with short real sleeps, so background threads can finish.
 * While the screen keeps changing, it moves to each activity the app starts inside its own
 * package. It stops once the activity class and its visible texts stay the same for 3 seconds, or
 * 60 seconds after the start. It then draws the activity window and every showing dialog into one
 * bitmap.
 */
package com.talnenix.varzeshonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way a launcher does, under Robolectric with the stand-in server running (AppTest
 * starts it): the manifest's launcher activity, the main looper run until the screen settles, the
 * activities it starts followed. Then prints the texts the screen shows and writes target/screen.png.
 * Not a test: run it with mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Activity screen = launch(packageLaunchIntent());
        String shown = "";
        // still is when the screen last changed and end caps the run. Example: if the texts last
        // change 10 s in, the loop ends at about 13 s.
        long still = System.currentTimeMillis(), end = still + 60000;
        while (System.currentTimeMillis() - still < 3000 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // getNextStartedActivity hands each started intent over once. Only activities in the
            // app's own package are launched, so a browser or chooser intent leaves the current
            // screen in place.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(screen.getPackageName()))
                screen = launch(next);
            // The fingerprint is the class name followed by the list's toString. Any change to a
            // visible text, or a switch of activity, restarts the 3 second wait.
            String now = screen.getClass().getName() + texts(screen);
            if (!now.equals(shown)) {
                shown = now;
                still = System.currentTimeMillis();
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts(screen))
            System.out.println("  " + text);
        View decor = screen.getWindow().getDecorView();
        // The size is the decor's laid-out size. Under the Config qualifiers a full-width decor is
        // 720 px wide (360 dp at 2 px per dp).
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // Dialogs have their own windows, so the activity's decor.draw does not include them. Each
        // one is drawn centred on top. Example: a 600 px wide dialog on a 720 px decor is shifted
        // 60 px right.
        for (Dialog dialog : shownDialogs()) {
            View d = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory, and the try block closes the stream even
        // if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    private static Intent packageLaunchIntent() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * ShadowDialog.getShownDialogs also lists dialogs that were shown and later dismissed, so only
     * those still showing are kept.
     */
    private static List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                shown.add(dialog);
        return shown;
    }

    /**
     * The activity's texts come first, then each showing dialog's texts in the order the dialogs
     * were shown.
     */
    private static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        for (Dialog dialog : shownDialogs())
            collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is hidden, or that has no part on screen, is skipped together with its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
            return;
        // Blank texts are skipped, and line breaks become spaces so each text prints on one line.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0)
            texts.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
