package com.gj.rong.message;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.rong.message.store.VoiceMessageStore;

import java.util.Collections;

/**
 * Keeps a played voice message's record (its read status) in the local store.
 */
public class MessageVoicePresenter {

    public void saveVoice(IMVoiceMsgCompanion voice) {
        // The write runs on the store's background thread, so the record may not be in the
        // database yet when this returns.
        VoiceMessageStore.updateVoices(Collections.singletonList(voice), true);
    }
}
