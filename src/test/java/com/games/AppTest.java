/*
 * Base class for the Robolectric tests. Before each test, a GameActivity is built through its full
 * start lifecycle and assigned to activity. The helpers read Robolectric's captured log, pop the
 * intents the activity started and write a blank PNG to the cache directory. They also reach the
 * GL thread's looper through the private mGLThread field, which lets assertEngineOnGL prove that
 * engine callbacks wait for that thread.
 */
package com.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.os.Looper;

import com.games.activities.GameActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Starts GameActivity as Android does, before each test touches the helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected GameActivity activity;

    @Before
    public void startGame() {
        // setup() runs onCreate through onResume, so the GL thread and the network receiver exist
        // before any test body.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** The messages logged under tag, in order; "engine" holds the engine's callbacks. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only the message text is kept, in the order it was logged.
            messages.add(item.msg);
        }
        return messages;
    }

    protected Intent started() {
        // Removes and returns the most recently started intent, so repeated calls walk back
        // through the starts, newest first; it returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected String writePng(String name, int width, int height) throws Exception {
        File png = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(png);
        // A fully transparent bitmap of the given size; the quality of 100 has no effect on PNG
        // output.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return png.getPath();
    }

    protected ShadowLooper glLooper() {
        // Reads the private field by its name, so renaming mGLThread in GameActivity breaks these
        // tests.
        HandlerThread thread = ReflectionHelpers.getField(activity, "mGLThread");
        return shadowOf(thread.getLooper());
    }

    /** Runs trigger with the GL thread held: the engine gets expected only once that thread runs. */
    protected void assertEngineOnGL(Runnable trigger, String... expected) {
        // While the looper is paused, runnables posted to it wait in the queue.
        glLooper().pause();
        trigger.run();
        // Runs main-thread work such as broadcast delivery, so anything the trigger routes to the
        // GL thread has been posted before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        // An empty log here proves the engine calls are waiting on the paused GL thread.
        assertEquals(Collections.emptyList(), logs("engine"));
        glLooper().idle();
        assertEquals(Arrays.asList(expected), logs("engine"));
    }
}
