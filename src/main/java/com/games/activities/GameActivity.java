/*
 * Loads the native "game" library when the class loads, keeps the running activity in a static
 * field, and runs one background HandlerThread named GLThread that runOnGLThread posts work to.
 * onCreate starts that thread, stores the Firebase push token in private preferences under "regId"
 * and registers a connectivity receiver. onDestroy unregisters the receiver and stops the thread.
 * Network changes go to GameHelper on the GL thread. Activity results go to GameHelper first and
 * to GGHelper only when GameHelper does not take them.
 */
package com.games.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StrictMode;

import com.games.helper.game.GGHelper;
import com.games.helper.game.GameHelper;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

/** The app's start: loads the engine, runs its GL thread and hands results on to the helpers. */
public class GameActivity extends Activity {

    /**
     * Set in onCreate so static helpers can reach the current activity; onDestroy does not clear
     * it.
     */
    public static GameActivity appActivity = null;

    static {
        // Runs once per class load, before any instance exists; if the library is missing, class
        // loading fails with UnsatisfiedLinkError.
        System.loadLibrary("game");
    }

    private HandlerThread mGLThread = null;
    /**
     * Null until onCreate, so a runOnGLThread call before then throws NullPointerException.
     */
    private Handler mGLHandler = null;

    /** Hands the active network's type, -1 when there is none, to the engine on the GL thread. */
    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // -1 stands for no active network; any other value is a ConnectivityManager TYPE_
            // constant, for example 1 for TYPE_WIFI, as the tests expect.
            final int type = info == null ? -1 : info.getType();
            // The receiver runs on the main thread, so the engine call is moved to the GL thread.
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    GameHelper.getInstance().onChangeNetwork(type);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        appActivity = this;
        super.onCreate(savedInstanceState);
        // GameHelper.shareImg shares a file:// URI, which StrictMode refuses from Android 7 on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        mGLThread = new HandlerThread("GLThread");
        mGLThread.start();
        mGLHandler = new Handler(mGLThread.getLooper());
        // GameHelper.getGCMID reads the push token from here.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                // The preference file is named after the class's simple name, "GameActivity",
                // which is the file GameHelper.getGCMID is tested against.
                getSharedPreferences(GameActivity.class.getSimpleName(), MODE_PRIVATE).edit().putString("regId", token).apply();
            }
        });
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mNetworkReceiver);
        // Runnables already due still run before the looper stops; runnables posted after this are
        // dropped.
        mGLThread.quitSafely();
        super.onDestroy();
    }

    public void runOnGLThread(Runnable runnable) {
        // Posts to the tail of the GL looper's queue, so runnables run one at a time in posting
        // order.
        mGLHandler.post(runnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A false return from GameHelper passes the result on to GGHelper; this is how the sign-in
        // result with code 9001 is tested.
        if (!GameHelper.getInstance().onAcResult(requestCode, resultCode, data)) {
            GGHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
}
