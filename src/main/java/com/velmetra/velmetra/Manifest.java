package com.velmetra.velmetra;

/* Automatically generated file. DO NOT MODIFY */
public final class Manifest {

    /**
     * Names must match the permissions declared in the manifest for C2D and MiPush delivery.
     */
    public static final class permission {
        /**
         * Permission that grants receiving push messages
         */
        public static final String C2D_MESSAGE = "com.velmetra.velmetra.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.velmetra.velmetra.permission.MIPUSH_RECEIVE";
    }
}
