/*
 * Plays a queue of voice messages one at a time, each on its own MediaPlayer. It moves to the next
 * voice on completion, on an error or on a failed start. Each voice's loading and playing flags
 * are set and cleared as it passes through, and every change reaches the state listeners.
 */
package com.gj.rong.message.voice;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays voice messages one after another with Android's MediaPlayer, from the local file when there is
 * one, else from the address. The voice being prepared is loading, the one sounding is playing; the state
 * listeners hear each change.
 */
public class VoicePlayer {
    private static final VoicePlayer INSTANCE = new VoicePlayer();
    private MediaPlayer player;
    private IMVoiceMsgCompanion[] queue;
    private int next;
    private IMVoiceMsgCompanion current;
    private final List<Runnable> stateListeners = new ArrayList<>();

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Stopping first clears the old voice's flags and frees its player; a null or empty array
     * plays nothing.
     */
    public void play(IMVoiceMsgCompanion[] voices) {
        stop();
        queue = voices;
        next = 0;
        playNext();
    }

    public void addStateListener(Runnable listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(Runnable listener) {
        stateListeners.remove(listener);
    }

    private void notifyState() {
        // Iterates over a copy, so a listener may add or remove listeners while it is being
        // called.
        for (Runnable listener : new ArrayList<>(stateListeners)) {
            listener.run();
        }
    }

    public void stop() {
        release();
        queue = null;
    }

    private void playNext() {
        release();
        if (queue == null || next >= queue.length) {
            return;
        }
        // next moves on before preparing, so a completion or an error starts the following voice.
        // With three voices, next is 3 after the third finishes, and playback ends.
        IMVoiceMsgCompanion voice = queue[next++];
        current = voice;
        String source = TextUtils.isEmpty(voice.getLocalPath()) ? voice.getUrl() : voice.getLocalPath();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        voice.setLoading(true);
        notifyState();
        mp.setOnPreparedListener(p -> {
            voice.setLoading(false);
            voice.setPlaying(true);
            p.start();
            notifyState();
        });
        mp.setOnCompletionListener(p -> playNext());
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and skip a second voice.
        mp.setOnErrorListener((p, what, extra) -> {
            playNext();
            return true;
        });
        try {
            mp.setDataSource(source);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            playNext();
        }
    }

    private void release() {
        if (current != null) {
            current.setLoading(false);
            current.setPlaying(false);
            current = null;
            notifyState();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
