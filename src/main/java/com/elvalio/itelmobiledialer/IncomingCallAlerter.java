/*
 * Rings the default ringtone and, when the ringer settings ask for it, vibrates in a loop for an
 * incoming call; stopAlert ends both. The static alerting flag records whether an alert is
 * running.
 */
package com.elvalio.itelmobiledialer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

public final class IncomingCallAlerter {
	private Activity activity;
	private Ringtone ringtone;
	private Vibrator vibrator;
	private AudioManager audioManager;

	/**
	 * Off and on times in milliseconds, starting with a 0 ms wait.
	 */
	private static final long[] vibratePattern =
	{
		0,
		200,
		500,
		500,
		200
	};

	public static boolean alerting = false;

	public IncomingCallAlerter(Activity activity) {
		this.activity = activity;
		this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		this.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public final void startAlert() {
		alerting = true;
		if (ringtone != null && ringtone.isPlaying())
			ringtone.stop();

		vibrator.cancel();

		ringtone = RingtoneManager.getRingtone(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));

		ringtone.play();

		if (audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER))
			vibrator.vibrate(vibratePattern, 0);
	}

	public final void stopAlert() {
		alerting = false;

		if (ringtone != null && ringtone.isPlaying())
			ringtone.stop();

		vibrator.cancel();
	}
}
