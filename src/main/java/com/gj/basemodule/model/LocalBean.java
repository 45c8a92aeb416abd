package com.gj.basemodule.model;

import java.util.List;

/**
 * Settings the server hands the app: the member-level themes of the chat bubbles.
 */
public class LocalBean {
    /**
     * Null until set from the server's answer.
     */
    public List<MbListDTO> mbList;

    public static class MbListDTO {
        public int id;
        /** Nine-patch image address of the peer's bubble. */
        public String leftImg9;
        /** Nine-patch image address of one's own bubble. */
        public String rightImg9;
        /** Text colour, "#RRGGBB". */
        public String color;
    }
}
