/*
 * Robolectric tests of incoming-call alerting and DTMF tones. The first test switches the ringer
 * mode between calls to startAlert and checks the ringtone, the vibrator and the alerting flag.
 * The second checks which tone numbers reach the tone generator.
 */
package com.elvalio.itelmobiledialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.*;
import android.os.Vibrator;

import com.elvalio.itelmobiledialer.util.ToneGenerator2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

/**
 * RingerShadow replaces ShadowAudioManager for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlertTest.RingerShadow.class)
public class AlertTest {
    // The host's audio service never says vibrate: here the ringer mode decides
    @Implements(AudioManager.class)
    public static class RingerShadow extends ShadowAudioManager {
        @Implementation
        protected boolean shouldVibrate(int vibrateType) {
            // Vibration follows only the ringer mode, so setting RINGER_MODE_VIBRATE is what
            // should start the vibrator.
            return getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
        }
    }

    @Test
    public void incomingCallRingsVibratesAsTheRingerSaysAndStops() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Registers the default ringtone's media (duration 1000, preparation delay 0) so the
        // shadow media player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A nonzero ring volume, so silence comes only from the ringer mode set below.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        IncomingCallAlerter alerter = new IncomingCallAlerter(activity);
        // The ringtone field is private; reflection reads it to check whether it is playing.
        java.lang.reflect.Field ringtone = IncomingCallAlerter.class.getDeclaredField("ringtone");
        ringtone.setAccessible(true);

        // In silent mode the test expects the ringtone to play without vibration.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        alerter.startAlert();
        assertTrue(((Ringtone) ringtone.get(alerter)).isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());

        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        alerter.startAlert();
        assertTrue(IncomingCallAlerter.alerting);
        assertTrue(shadowOf(vibrator).isVibrating());

        // A single stopAlert must clear the flag, stop the ringtone and stop the vibrator.
        alerter.stopAlert();
        assertFalse(IncomingCallAlerter.alerting);
        assertFalse(((Ringtone) ringtone.get(alerter)).isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void toneGeneratorPlaysOnlyTheTwelveDtmfTones() {
        ToneGenerator2 tones = new ToneGenerator2();
        // Of -1, 0, 11 and 12, only 0 and 11 should play, so valid tones are 0 to 11.
        for (int tone : new int[] {-1, 0, 11, 12})
            tones.playTone(tone);
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(11, ShadowToneGenerator.getPlayedTones().get(1).type());
    }
}
