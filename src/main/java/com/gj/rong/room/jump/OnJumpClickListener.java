/*
 * Receives the jump whose linked words were tapped in JumpTextHelper's text.
 */
package com.gj.rong.room.jump;

import com.gj.rong.message.MessageJumpInfo;

public interface OnJumpClickListener {
    void onClick(MessageJumpInfo jumpInfo);
}
