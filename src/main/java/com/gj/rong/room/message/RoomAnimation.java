package com.gj.rong.room.message;

/**
 * The animation a room game message plays; it travels in the message's JSON. Nothing in this part of the
 * app reads its fields.
 */
public class RoomAnimation {
}
