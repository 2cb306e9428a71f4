package com.zendarel.migulivelianmai;

public class MiguAVKitCommon {

    /**
     * The slots for guests' views; code is the slot number.
     */
    public enum MiguRemoteViewIndex {
        /**
         * code equals the declaration order. New slots must keep code as their slot number.
         */
        First(0), Second(1), Third(2), Fourth(3), Fifth(4), Sixth(5);

        public final int code;

        MiguRemoteViewIndex(int code) {
            this.code = code;
        }
    }
}
