/*
 * Tests the GameHelper calls that start other activities, through the intents Robolectric records.
 * Each job is a nested AppTest subclass, so the activity GameHelper keeps is the one whose starts
 * that test reads. chosen checks that a start is a chooser with the given title and unwraps the
 * intent inside it. sent reduces that intent to its action, MIME type, subject and text.
 */
package com.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.games.helper.game.GameHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** GameHelper keeps its JVM's first GameActivity, whose starts only its own test sees: a JVM a job. */
public class StartedIntentsTest {

    /**
     * This app's own store page; shareApp and shareImg send it as their text.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.game.shoot.fly.squadron";

    /** Checks the last start is a chooser titled title; gives what it sends. */
    static Intent chosen(AppTest test, String title) {
        Intent chooser = test.started();
        assertEquals(Arrays.asList(Intent.ACTION_CHOOSER, title), Arrays.asList(chooser.getAction(), chooser.getStringExtra(Intent.EXTRA_TITLE)));
        // The intent the chooser offers to the apps it lists.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static List<String> sent(Intent send) {
        return Arrays.asList(send.getAction(), send.getType(), send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    public static class OpenWeb extends AppTest {
        @Test
        public void openWebStartsView() {
            GameHelper.openWeb("https://example.com/news");
            Intent view = started();
            assertEquals(Arrays.asList(Intent.ACTION_VIEW, "https://example.com/news"), Arrays.asList(view.getAction(), view.getDataString()));
        }
    }

    public static class StorePages extends AppTest {
        @Test
        public void storePagesOpenMarketThenWebWithoutStoreApp() throws Exception {
            GameHelper.gotoStore("com.a");
            GameHelper.rate();
            GameHelper.openNewGame("com.b");
            GameHelper.openOtherVersion("com.c");
            GameHelper.getInstance().openDeveloper("Dev");
            // started() pops the newest intent first, so the pages are checked in the reverse
            // order of the calls: openDeveloper's page first and gotoStore's last.
            for (String page : Arrays.asList("market://developer?id=Dev", "market://details?id=com.c", "market://details?id=com.b",
                    "market://details?id=com.game.shoot.fly.squadron", "market://details?id=com.a")) {
                assertEquals(page, started().getDataString());
            }

            // From here on, a start with no matching activity throws ActivityNotFoundException
            // instead of being recorded.
            shadowOf(activity.getApplication()).checkActivities(true);
            ComponentName browser = new ComponentName("com.browser", "com.browser.Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("http");
            ShadowPackageManager packages = shadowOf(activity.getPackageManager());
            packages.addActivityIfNotPresent(browser);
            // Only an http VIEW activity exists, so the market: page cannot start and gotoStore
            // falls back to the web page.
            packages.addIntentFilterForActivity(browser, filter);
            GameHelper.gotoStore("com.a");
            // The fallback link uses http, not https, matching the filter's only scheme.
            assertEquals("http://play.google.com/store/apps/details?id=com.a", started().getDataString());
        }
    }

    public static class SendSms extends AppTest {
        @Test
        public void sendSmsStartsSendToAndReportsResult() {
            GameHelper.sendSms("5551234", "Beat my score");
            final ShadowActivity.IntentForResult sms = shadowOf(activity).getNextStartedActivityForResult();
            // The SMS start uses request code 8002 and puts the message in the "sms_body" extra.
            assertEquals(Arrays.asList(Intent.ACTION_SENDTO, "smsto:5551234", "Beat my score", 8002),
                    Arrays.asList(sms.intent.getAction(), sms.intent.getDataString(), sms.intent.getStringExtra("sms_body"), sms.requestCode));
            assertEngineOnGL(new Runnable() {
                @Override
                public void run() {
                    // Even a cancelled result reports 1 to the engine, and only once the GL thread
                    // runs.
                    shadowOf(activity).receiveResult(sms.intent, Activity.RESULT_CANCELED, null);
                }
            }, "onSendSms 1");

            // With activity checks on and no SMS app installed, the start fails and a toast is
            // shown instead.
            shadowOf(activity.getApplication()).checkActivities(true);
            GameHelper.sendSms("5551234", "Beat my score");
            assertEquals("Your sms has failed...", ShadowToast.getTextOfLatestToast());
        }
    }

    public static class CallPhone extends AppTest {
        @Test
        public void callPhoneStartsDial() {
            GameHelper.callPhone("5551234");
            Intent dial = started();
            assertEquals(Arrays.asList(Intent.ACTION_DIAL, "tel:5551234"), Arrays.asList(dial.getAction(), dial.getDataString()));
        }
    }

    public static class ShareApp extends AppTest {
        @Test
        public void shareAppAndLinkStartChooserOfText() {
            GameHelper.shareApp();
            assertEquals(Arrays.asList(Intent.ACTION_SEND, "text/plain", "Game", STORE_LINK), sent(chosen(this, "Share link using")));
            GameHelper.shareLinkApp("https://example.com/invite");
            assertEquals("https://example.com/invite", chosen(this, "Share link using").getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    public static class ShareImg extends AppTest {
        @Test
        public void shareImgSharesGalleryCopy() throws Exception {
            GameHelper.shareImg(writePng("score.png", 30, 20), "My score");
            Intent send = chosen(this, "Share Score!");
            assertEquals(Arrays.asList(Intent.ACTION_SEND, "image/*", "My score", STORE_LINK), sent(send));
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // A file: URI, which GameActivity's StrictMode policy lets through; the file it names
            // must exist on disk.
            assertEquals("file", stream.getScheme());
            assertTrue(new File(stream.getPath()).exists());
        }
    }

    public static class AddNotify extends AppTest {
        @Test
        public void addNotifyPostsNotificationWhenAlarmFires() {
            // Read before the call, so the expected trigger time is this value plus 60000.
            long now = System.currentTimeMillis();
            GameHelper.addNotify(60000, "Come back");
            ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            // Allows 5 s of slack between this clock reading and the one taken inside the call.
            assertTrue(Math.abs(alarm.triggerAtTime - now - 60000) < 5000);
            alarms.fireAlarm(alarm);
            // fireAlarm sends the broadcast; idling the main looper runs NotifyReceiver.onReceive.
            shadowOf(Looper.getMainLooper()).idle();
            Notification posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications().get(0);
            // "Game" is the app name that NotifyReceiver uses as the title.
            assertEquals(Arrays.asList("Game", "Come back"), Arrays.asList(posted.extras.getString(Notification.EXTRA_TITLE),
                    posted.extras.getString(Notification.EXTRA_TEXT)));
        }
    }
}
