/*
 * Wraps one ToneGenerator on the music stream; call release when done.
 */
package com.elvalio.itelmobiledialer.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

public final class ToneGenerator2 {
	private ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);

	public final void release() {
		toneGenerator.release();
	}

	// Only the twelve DTMF tones (0-9, *, #) are played
	public final void playTone(int tone) {
		// Out-of-range values are ignored silently; an accepted tone sounds for 150 ms.
		if (tone >= 0 && tone < 12)
			toneGenerator.startTone(tone, 150);
	}
}
