/*
 * Static entry points that start and stop VoiceProcessing microphone sampling, plus the lazily
 * created instance whose native onRecord receives its scaled peak values.
 */
package com.games.helper.audio;

public class AudioHelper {
	
    private static AudioHelper mInstance = null;
    public static AudioHelper getInstance(){
    	if(mInstance==null){
	    	mInstance = new AudioHelper();
		}
    	return mInstance;
   }
	
    public static void startRecord(){
    	VoiceProcessing.getInstance().init();
    }

    public static void stopRecord(){
    	VoiceProcessing.getInstance().release();
    }
    
    
    public native void onRecord(int type, float[] value);

}
