/*
 * Subscribes to the game_config/android node of Firebase Realtime Database and forwards each
 * snapshot through FIRDBPasser back into javeonConfiggame, which posts the values to native
 * onGetStepShowAds on the game's GL thread. The query and listener are static, so a later
 * getIdxShowAds call can detach the earlier listener first.
 */
package com.games.helper.fir;

import com.games.activities.GameActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class FIRDatabaseHelper {

    public static FIRDatabaseHelper getInstance() {
        if (mInstance == null) {
            mInstance = new FIRDatabaseHelper();
        }

        return mInstance;
    }
    static  FIRDatabaseHelper mInstance = null;
    static Query mQuery = null;
    static ValueEventListener mListener = null;

    public FIRDatabaseHelper() {

    }

    public static void getIdxShowAds(){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Detaching the earlier listener keeps one subscription live; without it every call would
        // add another listener and each change would be delivered several times.
        if(mQuery!=null && mListener!=null) {
            mQuery.removeEventListener(mListener);
            mListener = null;
        }
        mQuery = database.getReference("game_config").child("android");
        mListener = mQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                FIRDBPasser.getIdxAdsShow(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        } );
    }

    public native void onGetStepShowAds(String listFull, String listNative, long countShowGift, long timecountShowGift);

    public void javeonConfiggame(final String listFull, final String listNative, final long countShowGift, final long timecountShowGift) {
        try {
            // With no GameActivity.appActivity the update is dropped; otherwise the native call is
            // queued for the GL thread rather than run on the calling thread.
            if(GameActivity.appActivity != null) {
                GameActivity.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onGetStepShowAds(listFull, listNative, countShowGift, timecountShowGift);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
