package com.gj.rong.room

import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.room.model.SimpleRoomData

/**
 * The logged-in user's standing in the current room, for the room messages the user sends: the room page
 * sets [roomData] when it loads the room's state.
 */
class RoomHelper private constructor() {

    /**
     * Null until the room page sets it. Every getter below falls back to a default then.
     */
    var roomData: SimpleRoomData? = null

    /**
     * False when no room is loaded, or when the user owns a room other than chatId.
     */
    fun isOwner(chatId: String?): Boolean = roomData?.let { it.isOwner && it.roomId == chatId } ?: false

    /**
     * 0 when no room is loaded.
     */
    fun getIdentity(): Int = roomData?.identity ?: 0

    fun getVipLevel(): Int = UserInfoConfig.getInstance().vipLevel

    fun getMbId(): Int = UserInfoConfig.getInstance().mbId

    fun getFamilyFrame(): String? = roomData?.myFamilyFrame

    fun getFamilyMedal(): String? = roomData?.myFamilyMedal

    /** msgTip lists the ids a message mentions, separated by commas. */
    fun isAtMe(msgTip: String): Boolean = msgTip.split(",").contains(UserInfoConfig.getInstance().id)

    companion object {
        private val INSTANCE = RoomHelper()

        fun getInstance(): RoomHelper = INSTANCE
    }
}
