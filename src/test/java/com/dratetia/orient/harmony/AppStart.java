package com.dratetia.orient.harmony;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.OrientServer;

/**
 * The start: runs the stand-in server (stubs/server) on a free local port and MainActivity under
 * Robolectric until the menu is up, then writes a PNG screenshot (-Dshot, default target/start.png)
 * and prints the texts on the screen. Run: mvn -q test -Dtest=AppStart -Dshot=target/start.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** Starts the server with the settings file plus the given extra lines, and points the app at it. */
    static OrientServer startServer(String extraSettings) throws Exception {
        // The defaults are copied into a temp file so a test's extra lines never touch the shared
        // settings file. The extra lines always come after the defaults.
        Path settings = Files.createTempFile("server", ".properties");
        // The newline before the extra lines keeps them off the last default line if the file has
        // no final newline.
        Files.writeString(settings, Files.readString(Paths.get(OrientServer.DEFAULT_SETTINGS)) + "\n" + extraSettings + "\n");
        // Port 0 lets the system pick a free port. getBaseUrl then carries the chosen one.
        OrientServer server = new OrientServer(settings).start(0);
        // The app reads this property when it starts, so this must run before startApp.
        System.setProperty("orient.server", server.getBaseUrl());
        return server;
    }

    /** Starts MainActivity and waits until it has loaded the purchase list and its menu takes touches. */
    static MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both fields are read by name through reflection, so renaming them in MainActivity breaks
        // this wait. On timeout this returns without failing, and the caller's asserts report it.
        waitFor(() -> ReflectionHelpers.<Boolean>getField(activity, "isRestoreCompleted") && ReflectionHelpers.<Boolean>getField(activity, "isTouchEnable"));
        return activity;
    }

    /** Runs the main looper while background threads work until the condition holds (30 s at most), then 1 s more. */
    static void waitFor(BooleanSupplier condition) {
        // Wall-clock time is used because background threads run in real time, not on the looper's
        // paused clock.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advances the main looper clock 50 ms and runs what falls due. The sleep then gives
            // background threads real time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The extra second lets delayed posts and animations started by the last result settle
        // before the caller looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The texts of the shown TextViews within the screen's bounds (scrolled-out ones left out). */
    static List<String> texts(View view, List<String> out) {
        // getGlobalVisibleRect is false for a view clipped entirely off screen, so scrolled-out
        // rows are dropped. Empty texts are dropped too.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /** Every text of the screen, scrolled out or not. */
    static List<String> allTexts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) allTexts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    @Test
    public void start() throws Exception {
        OrientServer server = startServer("");
        try {
            View root = startApp().getWindow().getDecorView();
            // The decor view has its laid-out size after setup: 360 dp at xhdpi is 720 px wide.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // The first frame starts the intro's 500 ms fade-out over the menu; the next one is after it.
            // As ViewRootImpl does for each frame, the frame time goes into the views' drawing time.
            for (int frame = 0; frame < 2; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // SystemClock follows the looper clock idleFor advances, so each frame draws one
                // second after the last.
                ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(new Canvas(bitmap));
            }
            File shot = new File(System.getProperty("shot", "target/start.png")).getAbsoluteFile();
            // Creates a new directory named by -Dshot; the result is not checked.
            shot.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + shot + "\nTexts on screen: " + texts(root, new ArrayList<>()));
        } finally {
            // Stops in finally so a failed start does not leave the server's port and threads
            // behind.
            server.stop();
        }
    }
}
