/*
 * Static helpers that the game calls to reach Android and service features through one captured
 * activity: opening web and Play Store pages, SMS, dialer and share intents, rescaling images on
 * disk, scheduling notifications and logging Facebook and Firebase analytics events. mActivity is
 * read from GameActivity.appActivity when the class is first initialized, so that activity must
 * exist before any helper runs. Store openers try a market: URI and fall back to a web store page
 * when no app handles it. sendSms and onAcResult pair through RESULT_SEND_SMS, and the native
 * methods carry results back to game code.
 */
package com.games.helper.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.game.shoot.fly.squadron.R;
import com.games.activities.GameActivity;
import com.games.utils.MyUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.receiver.NotifyReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GameHelper {

    private static GameHelper mInstance = null;
    private static final int RESULT_SEND_SMS =8002;
    /**
     * Captured once at class initialization; a later replacement of GameActivity.appActivity is
     * not seen here.
     */
    private static Activity mActivity = GameActivity.appActivity;

    private GameHelper(){
    }

    public static GameHelper getInstance(){
        if (mInstance == null) {
            mInstance = new GameHelper();
        }
        return mInstance;
    }

    /**
     * When no app can open the link the exception is swallowed and nothing happens.
     */
    public static void openWeb(String link){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void gotoStore(String appId){
        // If no store app handles market:, the web page is opened instead; that second
        // startActivity is outside the try, so it can still throw.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appId));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+appId)));
    	}
    }

    public static void rate(){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+mActivity.getPackageName()));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+mActivity.getPackageName())));
    	}
    }

    /**
     * exit_on_sent asks the SMS app to return after sending; the result comes back to onAcResult
     * under RESULT_SEND_SMS.
     */
    public static void sendSms(String phoneNo , String content){
    	Uri uri= Uri.parse("smsto:"+phoneNo);
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
		smsIntent.putExtra("sms_body", content);  
		smsIntent.putExtra("exit_on_sent", true);  
		try {
			mActivity.startActivityForResult(smsIntent,RESULT_SEND_SMS);
			
		} catch (Exception ex) {
			// Launch failure is reported to the user by a toast only; onSendSms is not called.
			Toast.makeText(mActivity, "Your sms has failed...",  
			Toast.LENGTH_LONG).show();  
			ex.printStackTrace();
		}
    }

    public static void callPhone(String num){
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+num));
		// ACTION_DIAL fills in the number in the dialer without placing the call.
		mActivity.startActivity(intent);
    }

    public static void shareApp(){
        String link = "https://play.google.com/store/apps/details?id=";
        link = link+mActivity.getPackageName();
    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    	sharingIntent.setType("text/plain");
    	sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getResources().getString(R.string.app_name));
    	sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
    	// The chooser shares the Play Store link for this package, with the app name as subject.
    	mActivity.startActivity(Intent.createChooser(sharingIntent, "Share link using"));
    }

    public static void shareLinkApp(String link){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        mActivity.startActivity(Intent.createChooser(sharingIntent, "Share link using"));
    }
    /**
     * Overwrites the file at path with its own image scaled to neww by newh.
     */
    public static void reSizeImg(String path, int neww, int newh){
        writeScaled(BitmapFactory.decodeFile(path), path, neww, newh);
    }

    public static void reSizeImg(byte[] data, int lenData, String path, int neww, int newh){
        // Only the first lenData bytes of data are decoded; the result is written to path.
        writeScaled(BitmapFactory.decodeByteArray(data, 0, lenData), path, neww, newh);
    }

    /** Writes image, when decoded, scaled to neww x newh to path: JPEG for .jpg/.jpeg, else PNG. */
    private static void writeScaled(Bitmap image, String path, int neww, int newh){
        if (image == null) {
            return;
        }
        // Lower-casing lets .JPG and .JPEG also pick JPEG.
        String name = path.toLowerCase();
        Bitmap.CompressFormat format = name.endsWith(".jpg") || name.endsWith(".jpeg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting; PNG is lossless and ignores it. The scaled
            // bitmap does not keep the source aspect ratio unless neww and newh do.
            Bitmap.createScaledBitmap(image, neww, newh, true).compress(format, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void shareImg(String path , String title){
        // An empty returned path means saving to media failed, and nothing is shared.
        String pathsave = MyUtil.saveBitmapToMedia(mActivity, path);
        if (pathsave.length() !=0){
            // The media URI is turned back into a file path so a file: URI can be attached as
            // EXTRA_STREAM alongside the store link.
            String contentPath = MyUtil.getPathFromMediaUri(mActivity, Uri.parse(pathsave));
            String link = "https://play.google.com/store/apps/details?id=";
            link = link+mActivity.getPackageName();
            Intent share=new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, title);
            share.putExtra(Intent.EXTRA_TEXT, link);
            share.setType("image/*");
            File imageFileToShare = new File(contentPath);
            Uri uri = Uri.fromFile(imageFileToShare);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            mActivity.startActivity(Intent.createChooser(share, "Share Score!"));

        }

    }

    public static void addNotify(long time, String msg){
        // time and msg are passed unchanged to NotifyReceiver.setAlarm.
        new NotifyReceiver().setAlarm(mActivity, time, msg);
    }

    public static String getGCMID(){
        // Returns the regId string stored in preferences named after GameActivity, or an empty
        // string if none was saved.
        return mActivity.getSharedPreferences(GameActivity.class.getSimpleName(), Context.MODE_PRIVATE).getString("regId", "");
    }

    /**
     * urlSchemes is looked up as a package name: true when PackageManager finds it, false on
     * NameNotFoundException.
     */
    public static boolean checkInstallStep1(String urlSchemes){
        PackageManager pm = mActivity.getPackageManager();
        boolean app_installed = false;
        try
        {
            pm.getPackageInfo(urlSchemes, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed ;
    }

    public static boolean checkInstallStep2(String urlSchemes){
        // Same result as checkInstallStep1.
        return  checkInstallStep1(urlSchemes);
    }

    public static void sendCustomAppEventViaFB(String event){
        // Dots become underscores, and names of 40 or more characters keep their first 39: a
        // 45-character name is logged as 39 characters, while a 39-character one is unchanged.
        String str = event.replace(".", "_");
        String sres = str;
        if(str.length()>=40){
          sres =  str.substring(0,39);
        }
        AppEventsLogger.newLogger(mActivity).logEvent(sres);
    }

    public static void logFIREventSelectContent(String contentType, String contentId){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID,  contentId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentType);
        // contentType fills both ITEM_NAME and CONTENT_TYPE.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        FirebaseAnalytics.getInstance(mActivity).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void logFIREventPurchaseRefund(String currency, float value, String trandId){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID,  trandId);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        bundle.putFloat(FirebaseAnalytics.Param.VALUE, value);
        FirebaseAnalytics.getInstance(mActivity).logEvent(FirebaseAnalytics.Event.PURCHASE_REFUND, bundle);
    }

    public static void logFIREventLevelUp(int level, String character){
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.LEVEL,  level);
        bundle.putString(FirebaseAnalytics.Param.CHARACTER, character);
        FirebaseAnalytics.getInstance(mActivity).logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
    }

    public static void FIRSetUserPropertyString(String value, String forName){
        // Arguments are passed in the reverse order: forName becomes the property name and value
        // its value.
        FirebaseAnalytics.getInstance(mActivity).setUserProperty(forName, value);
    }

    public static void FIRscribeToTopic(String topic){
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public static void openNewGame(String packageName){
        // Same store-then-web fallback as gotoStore, for the given package.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+packageName)));
        }
    }

    public static void openOtherVersion(String packageName){
        // Identical to openNewGame.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+packageName)));
        }
    }

    public native void onChangeNetwork(int type);
    public native void setTimeSubmit(long timeSubmit);
    public native void onSendSms(int result);

    public void openDeveloper(String developerId){
        // Opens the developer page in the store app, or the https web page when no app handles
        // market:.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id="+developerId));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id="+developerId)));
        }

    }

    /**
     * Returns true only for RESULT_SEND_SMS; the response code is logged but ignored, and native
     * onSendSms always gets 1 on the GL thread. mActivity must be a GameActivity for the cast.
     */
    public boolean onAcResult(int request, int response, Intent data) {
        boolean isHandled = false;
    	if(request==RESULT_SEND_SMS){
            isHandled = true;
            Log.d("DiamondFightingActivity", "resultCode=" + response);
            ((GameActivity)mActivity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onSendSms(1);
                }
            });
    	}
        return isHandled;
    }
}
