/*
 * Keeps up to three platform audio effects for one recording session, plus a flag for each saying
 * whether it is wanted. A setter called before enable only records its flag; enable later creates
 * each flagged effect on the session and switches it on. A setter called after enable also toggles
 * the live effect. release frees what was created, so a later enable builds the effects again.
 */
package com.TelreMex.QuickVisionLite;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

/**
 * 录音的系统音效：回声消除（AEC）、自动增益（AGC）和降噪（NS）。
 * 先用 setAEC/setAGC/setNS 选择要用的音效，再用 enable 挂到录音的会话上，最后 release。
 */
public class QVAudioEffects {
    private static final String TAG = "QVAudioEffects";
    private AcousticEchoCanceler aec;
    private AutomaticGainControl agc;
    private NoiseSuppressor ns;
    private boolean shouldEnableAec;
    private boolean shouldEnableAgc;
    private boolean shouldEnableNs;

    private QVAudioEffects() {
    }

    public static QVAudioEffects create() {
        return new QVAudioEffects();
    }

    public boolean isAcousticEchoCancelerSupported() {
        return AcousticEchoCanceler.isAvailable();
    }

    public boolean isAutomaticGainControlSupported() {
        return AutomaticGainControl.isAvailable();
    }

    public boolean isNoiseSuppressorSupported() {
        return NoiseSuppressor.isAvailable();
    }

    public boolean setAEC(boolean enable) {
        // Asking for an unsupported effect clears its flag and returns false, so enable will not
        // try to create it. Turning an effect off is never refused here.
        if (enable && !isAcousticEchoCancelerSupported()) {
            shouldEnableAec = false;
            return false;
        }
        shouldEnableAec = enable;
        // Before enable the effect is still null and setEnabled reports true, so the call only
        // records the choice.
        return setEnabled(aec, enable);
    }

    public boolean setAGC(boolean enable) {
        if (enable && !isAutomaticGainControlSupported()) {
            shouldEnableAgc = false;
            return false;
        }
        shouldEnableAgc = enable;
        return setEnabled(agc, enable);
    }

    public boolean setNS(boolean enable) {
        if (enable && !isNoiseSuppressorSupported()) {
            shouldEnableNs = false;
            return false;
        }
        shouldEnableNs = enable;
        return setEnabled(ns, enable);
    }

    /**
     * 在录音的会话上创建并打开已选择的音效。
     */
    public void enable(int audioSessionId) {
        // The null check makes a second enable reuse the first effect even for a new session id;
        // call release before moving to another session.
        if (shouldEnableAec && aec == null) {
            aec = AcousticEchoCanceler.create(audioSessionId);
            setEnabled(aec, true);
        }
        if (shouldEnableAgc && agc == null) {
            agc = AutomaticGainControl.create(audioSessionId);
            setEnabled(agc, true);
        }
        if (shouldEnableNs && ns == null) {
            ns = NoiseSuppressor.create(audioSessionId);
            setEnabled(ns, true);
        }
    }

    public void release() {
        // Each field is nulled after release, so enable can create the effect again and setters
        // stop reaching a freed object.
        if (aec != null) {
            aec.release();
            aec = null;
        }
        if (agc != null) {
            agc.release();
            agc = null;
        }
        if (ns != null) {
            ns.release();
            ns = null;
        }
    }

    /**
     * A null effect counts as success: it was never created, or the platform create call returned
     * no effect.
     */
    private boolean setEnabled(AudioEffect effect, boolean enable) {
        if (effect == null) {
            return true;
        }
        try {
            // Only the SUCCESS status counts as true. An IllegalStateException from the effect is
            // logged and reported as false instead of being thrown.
            return effect.setEnabled(enable) == AudioEffect.SUCCESS;
        } catch (IllegalStateException e) {
            Log.e(TAG, "setEnabled failed: " + e.getMessage());
            return false;
        }
    }
}
