/*
 * Reads the game-config snapshot map and passes its ad-step strings, gift count and gift interval
 * to FIRDatabaseHelper.
 */
package com.games.helper.fir;

import com.google.firebase.database.DataSnapshot;

import java.util.HashMap;

public class FIRDBPasser {

    public static void getIdxAdsShow(DataSnapshot dataSnapshot){
        try {
            if(dataSnapshot!=null) {
                HashMap<String, Object> data = (HashMap<String, Object>) dataSnapshot.getValue();
                if (data != null) {
                    String  sstepfull = (String) data.get("step_show_ads");
                    String  sstepnative = (String) data.get("stepShowNative");
                    long countShowGift = (long) data.get("count_show_gift_day");
                    long timecountShowGift = (long) data.get("delta_time_show_gift");
                    // The interval is multiplied by 1000, so 30 becomes 30000; a missing or
                    // non-long field throws inside the try and the update is skipped.
                    FIRDatabaseHelper.getInstance().javeonConfiggame(sstepfull, sstepnative, countShowGift, timecountShowGift * 1000);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
