/*
 * STAND-IN for the Sobot customer service SDK (not served): how the chat's title is shown.
 */
package com.sobot.chat.api.enumtype;

public enum SobotChatTitleDisplayMode {
    /**
     * Sobot's enum also has Default and ShowCompanyName.
     */
    ShowFixedText
}
