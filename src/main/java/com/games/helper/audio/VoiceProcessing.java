/*
 * Samples the microphone on a background thread and reports the loudest sample, divided by 28000,
 * to AudioHelper.onRecord. init ends the process when external storage is not mounted, then
 * loopback builds a stereo 16-bit recorder at freq, starts it and launches the read loop. The loop
 * and release share isRunning, audioRecord and the peak fields, and release clears the flag and
 * stops the recorder.
 */
package com.games.helper.audio;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

public class VoiceProcessing {
	
	private static final String TAG = "mVoiceProcessing";
	private static VoiceProcessing INSTANCE = new VoiceProcessing(); 
	private static int[] mSampleRates = new int[] { 8000, 11025, 22050, 44100 };
	
	public static boolean isfinishTalk = false;
	
    private final int Step_low1 = 2800;
    private final int Step_low2 = 14000;
    private final int Step_high = 23800;
    
	public static VoiceProcessing getInstance() {
		return INSTANCE;
	}

	short[] buffer;
	public boolean listening;
	public int nextPos = 0;
	long tGet = 0;
	long tcurr = 0;
	int mMaxvalue = 0;
	int mValue = 0;

	public void init() {
		boolean existSD = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED); // 獲取SD card是否存在
		if (!existSD) {
			// System.exit ends the whole app process, so recording never starts without mounted
			// external storage.
			System.exit(0);
		}

		Start();
	}

	protected void Start() {

		loopback();
	}

	@SuppressLint("InlinedApi")
	protected void loopback() {

		android.os.Process
				.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

		// 錄音實例化
		if (audioRecord != null) {
			// Releasing any earlier recorder first keeps a repeated init from holding two
			// AudioRecord instances open.
			audioRecord.release();
		}
		int bufferSize = AudioRecord.getMinBufferSize(freq,
				AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		// getMinBufferSize returns bytes; the recorder gets twice that, and the read array below
		// holds bufferSize shorts.
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, freq,
				AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize * 2);

		buffer = new short[bufferSize];

		// 开始录音
		audioRecord.startRecording();

		// Start recorder thread
		isRunning = true;
		recordThread = new Thread(new Runnable() {
			public void run() {

				while (isRunning) {
					try {                
						audioRecord.read(buffer, 0, buffer.length);

						// Track the peak amplitude since the last report
						for (int i = 0; i < buffer.length; i++) {
							mValue = Math.abs(buffer[i]);
							if (mValue > mMaxvalue) {
								mMaxvalue = mValue;
							}
						}

						// Report at most every 200 ms unless the peak is loud
						tcurr = System.currentTimeMillis();
						// mMaxvalue keeps growing across skipped reads, so a report carries the
						// peak of the whole interval. A peak of 23800 or more is sent at once; a
						// quieter one waits until 200 ms have passed since tGet.
						if ((tcurr - tGet) < 200 && mMaxvalue < Step_high) {
							continue;

						}
						tGet = tcurr;

						// Dividing by 28000 maps a peak of 14000 to 0.5; a full-scale 32767 gives
						// about 1.17, so values can exceed 1.
						AudioHelper.getInstance().onRecord(1, new float[] { mMaxvalue / 28000f });

						// Reset so the next report measures only samples read after this one.
						mMaxvalue = 0;
						

					} catch (Throwable t) {
						t.printStackTrace();

					}

				}

			}
		});
		recordThread.start();

	}

	public void playback() {
	}

	/**
	 * Clearing isRunning ends the loop after its current read; the recorder is stopped and
	 * released.
	 */
	public void release() {
		Log.d(TAG, "release");
		
		output = null;
		isRunning = false;
		audioRecord.stop();
		audioRecord.release();
	}

	/**
	 * Returns the first recorder that reaches STATE_INITIALIZED, releasing the ones that do not,
	 * or null if none does; as a side effect freq is left at that recorder's rate, or at 44100
	 * when all fail.
	 */
	public AudioRecord findAudioRecord() {

		// Try every rate, format and channel combination until a recorder initializes
		for (int rate : mSampleRates) {
			freq = rate;
			for (short audioFormat : new short[] {
					AudioFormat.ENCODING_PCM_8BIT, AudioFormat.ENCODING_PCM_16BIT }) {
				for (short channelConfig : new short[] {
						AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.CHANNEL_IN_STEREO }) {
					try {
						Log.d(TAG, "Attempting rate " + rate + "Hz, bits: "
								+ audioFormat + ", channel: " + channelConfig);

						int bufferSize = AudioRecord.getMinBufferSize(rate,
								channelConfig, audioFormat);

						if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
							// check if we can instantiate and have a success

							AudioRecord recorder = new AudioRecord(
									MediaRecorder.AudioSource.DEFAULT, rate,
									channelConfig, audioFormat, bufferSize);

							if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
								return recorder;
							recorder.release();
						}
					} catch (Exception e) {
						Log.e(TAG, rate + "Exception, keep trying.", e);
					}
				}
			}
		}

		return null;
	}

	private int freq = 8000;

	private AudioRecord audioRecord = null;
	private Thread recordThread = null;
	private AudioTrack audioTrack = null;
	private int maxAmplitude = 8000;

	private boolean isPlaying = false;

	private long startTime = -1;
	/**
	 * volatile so the loop thread sees release clearing it.
	 */
	private volatile boolean isRunning = false;
	int maxtest = 0;
	short[] output = new short[1000000];

}
