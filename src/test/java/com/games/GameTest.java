/*
 * Tests GameActivity's start and the GameHelper, GGHelper, AudioHelper and FIRDatabaseHelper calls
 * that start no other activity. Engine callbacks are checked as strings such as "onChangeNetwork
 * 1" under the "engine" log tag, and library calls are checked under tags such as "Games" and
 * "FirebaseAnalytics". Tests that depend on the GL thread pause it first through assertEngineOnGL.
 * SubmitFirst is nested so that it runs in a class of its own, before any other test has set up
 * GGHelper.
 */
package com.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.games.activities.GameActivity;
import com.games.helper.audio.AudioHelper;
import com.games.helper.fir.FIRDatabaseHelper;
import com.games.helper.game.GGHelper;
import com.games.helper.game.GameHelper;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;

/** The start, and the jobs that start nothing through GameHelper, so they can share one JVM. */
public class GameTest extends AppTest {
    @Test
    public void startSetsAppActivityAndRunsTheGLThread() {
        // onCreate stores the activity being built in the static field.
        assertSame(activity, GameActivity.appActivity);
        final String[] thread = new String[1];
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                thread[0] = Thread.currentThread().getName();
            }
        });
        // idle() returns once the GL looper has run everything posted to it, so thread[0] is set
        // before the check.
        glLooper().idle();
        assertEquals("GLThread", thread[0]);
    }

    @Test
    public void networkChangeReachesEngineOnGLThread() {
        final ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        assertEngineOnGL(new Runnable() {
            @Override
            public void run() {
                // Wi-Fi is active first; TYPE_WIFI is 1, so the engine should get "onChangeNetwork
                // 1".
                cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
                activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                // Delivers the first broadcast, so the receiver reads Wi-Fi before the network is
                // cleared.
                shadowOf(Looper.getMainLooper()).idle();
                // With no active network, the receiver reports -1.
                cm.setActiveNetworkInfo(null);
                activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }, "onChangeNetwork 1", "onChangeNetwork -1");
    }

    @Test
    public void startRecordReportsPeakOver28000() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
                return new ShadowAudioRecord.AudioRecordSource() {
                    @Override
                    public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
                        // Every sample is -14000, so the peak magnitude is 14000; the expected
                        // "onRecord 1 0.5" matches 14000 / 28000 = 0.5.
                        Arrays.fill(buffer, offset, offset + size, (short) -14000);
                        return size;
                    }
                };
            }
        });
        AudioHelper.startRecord();
        // The recording reports from another thread, so this waits up to 100 × 20 ms = 2 s for the
        // first engine message.
        for (int i = 0; i < 100 && logs("engine").isEmpty(); i++) {
            Thread.sleep(20);
        }
        AudioHelper.stopRecord();
        assertEquals("onRecord 1 0.5", logs("engine").get(0));
    }

    /** Writes game_config/android as the console would; a null count leaves that key out. */
    private void writeConfig(Object countShowGiftDay) {
        HashMap<String, Object> config = new HashMap<String, Object>();
        config.put("step_show_ads", "3,5");
        config.put("stepShowNative", "2");
        config.put("count_show_gift_day", countShowGiftDay);
        // Stored here in seconds; the engine receives 30000, which is 30 × 1000, as the expected
        // strings show.
        config.put("delta_time_show_gift", 30);
        FirebaseDatabase.getInstance().getReference("game_config").child("android").setValue(config);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        glLooper().idle();
    }

    @Test
    public void configReachesEngineOnGLThreadAndAgainOnChange() {
        writeConfig(4);
        assertEngineOnGL(new Runnable() {
            @Override
            public void run() {
                // The call is made twice, yet one message is expected, so a repeated call must not
                // add a second delivery.
                FIRDatabaseHelper.getIdxShowAds();
                FIRDatabaseHelper.getIdxShowAds();
            }
        }, "onGetStepShowAds 3,5 2 4 30000");
        // Changing the stored value alone sends the engine the new count of 5, with no further
        // getIdxShowAds call.
        writeConfig(5);
        idle();
        assertEquals(Arrays.asList("onGetStepShowAds 3,5 2 4 30000", "onGetStepShowAds 3,5 2 5 30000"), logs("engine"));
    }

    @Test
    public void configWithoutGiftCountDeliversNothing() {
        // With the key left out, the engine is expected to get nothing at all, not even the other
        // three values.
        writeConfig(null);
        FIRDatabaseHelper.getIdxShowAds();
        idle();
        assertEquals(Arrays.asList(), logs("engine"));
    }

    /** Checks size, and format by first byte: 0x89 PNG, 0xFF JPEG. */
    private static void assertImage(String path, int width, int height, int firstByte) throws Exception {
        Bitmap image = BitmapFactory.decodeFile(path);
        FileInputStream in = new FileInputStream(path);
        // read() returns the first byte as 0 to 255, so 0x89 for PNG and 0xFF for JPEG compare as
        // positive ints.
        assertEquals(Arrays.asList(width, height, firstByte), Arrays.asList(image.getWidth(), image.getHeight(), in.read()));
        in.close();
    }

    @Test
    public void reSizeImgLeavesImageOfTheGivenSize() throws Exception {
        String png = writePng("a.png", 40, 20);
        byte[] data = Files.readAllBytes(Paths.get(png));
        // Resizes in place: the 40x20 PNG at png becomes 10x5 and stays a PNG.
        GameHelper.reSizeImg(png, 10, 5);
        assertImage(png, 10, 5, 0x89);
        String jpg = new File(activity.getCacheDir(), "b.jpg").getPath();
        // The array carries 8 extra zero bytes beyond the length passed in, and the 8x4 result is
        // written as JPEG to a new path.
        GameHelper.reSizeImg(Arrays.copyOf(data, data.length + 8), data.length, jpg, 8, 4);
        assertImage(jpg, 8, 4, 0xFF);
    }

    @Test
    public void getGCMIDGivesThePushToken() {
        String token = GameHelper.getGCMID();
        assertFalse(token.isEmpty());
        // "GameActivity" is the preference file onCreate wrote the token to.
        assertEquals(token, activity.getSharedPreferences("GameActivity", 0).getString("regId", ""));
    }

    @Test
    public void checkInstallIsTrueOnlyForInstalledPackage() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.game";
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(GameHelper.checkInstallStep1("com.other.game"));
        // A package installed in the shadow package manager passes both checks, and an unknown
        // package fails the first.
        assertTrue(GameHelper.checkInstallStep2("com.other.game"));
        assertFalse(GameHelper.checkInstallStep1("com.missing.game"));
    }

    @Test
    public void facebookEventCutsLongDottedName() {
        // Dots become underscores, and the 45-character name is cut to its first 39 characters,
        // ending in "bo".
        GameHelper.sendCustomAppEventViaFB("level.one.completed.with.three.stars.bonus.xy");
        assertEquals(Arrays.asList("level_one_completed_with_three_stars_bo"), logs("AppEventsLogger"));
    }

    @Test
    public void analyticsGetsEventsAndUserProperty() {
        // select_content also gets item_name set to the content type, "skin", as the first
        // expected line shows.
        GameHelper.logFIREventSelectContent("skin", "red_jet");
        GameHelper.logFIREventPurchaseRefund("USD", 1.5f, "t42");
        GameHelper.logFIREventLevelUp(7, "pilot");
        // The value comes first and the name second: ("gold", "tier") is logged as tier=gold.
        GameHelper.FIRSetUserPropertyString("gold", "tier");
        assertEquals(Arrays.asList(
                "select_content content_type=skin item_id=red_jet item_name=skin",
                "purchase_refund currency=USD transaction_id=t42 value=1.5",
                "level_up character=pilot level=7",
                "user property tier=gold"), logs("FirebaseAnalytics"));
    }

    @Test
    public void topicSubscription() {
        GameHelper.FIRscribeToTopic("news");
        assertEquals(Arrays.asList("subscribed to news"), logs("FirebaseMessaging"));
    }

    private static final GoogleSignInAccount ANN = new GoogleSignInAccount("p1", "ann@example.com", "Ann");

    /** As the engine logs in: login(), then init4Native on the running activity. */
    private void login(GoogleSignInAccount account) {
        // Sets the account that the Auth stub's silent sign-in answers with; null makes that
        // sign-in fail.
        GoogleApiClient.setSignedInAccount(account);
        GGHelper.login();
        GGHelper.getInstance().init4Native(activity);
        // Runs the main-thread sign-in answer and then the GL-thread work, so engine callbacks are
        // logged before the asserts.
        idle();
    }

    @Test
    public void loginReportsTheAccount() {
        login(ANN);
        // Success is reported as 1, with the account's id, email and display name among the
        // bracketed fields.
        assertEquals(Arrays.asList("onLogin 1 [p1] [] [ann@example.com] [Ann]"), logs("engine"));
    }

    @Test
    public void declinedLoginReportsFailureAndBlocksSubmitScore() {
        login(null);
        // With no account, the resolution screen is started with 9001, BaseGGHelper's RC_RESOLVE.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        // The cancelled result comes in through GameActivity.onActivityResult, and the engine gets
        // 0 with empty fields.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("onLogin 0 [] [] [] []"), logs("engine"));
        GoogleApiClient.setSignedInAccount(ANN);
        GGHelper.submitScore(1200, "board1");
        // Even with an account available again, submitScore after the declined login logs nothing
        // to Games.
        assertEquals(Arrays.asList(), logs("Games"));
    }

    @Test
    public void showLeaderBoardStartsItForResult() {
        login(ANN);
        GGHelper.showLeaderBoard("board1");
        ShadowActivity.IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
        // The leaderboard screen is started for a result with request code 5007 and carries the
        // board id as an extra.
        assertEquals(5007, board.requestCode);
        assertEquals("board1", board.intent.getStringExtra("leaderboardId"));
    }

    /** Submits before anything was set up, so it needs GGHelper fresh: a class, and JVM, of its own. */
    public static class SubmitFirst extends AppTest {
        @Test
        public void submitScoreSignsInAndReachesTheBoardEachTime() {
            GoogleApiClient.setSignedInAccount(ANN);
            // With nothing set up beforehand, both submits are expected to reach the board, in
            // order.
            GGHelper.submitScore(1200, "board1");
            GGHelper.submitScore(1500, "board1");
            assertEquals(Arrays.asList("submitScore board1 1200", "submitScore board1 1500"), logs("Games"));
        }
    }
}
