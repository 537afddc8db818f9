package com.pelmenex;

public final class Manifest {

    public static final class permission {
        /**
         * Permission name, prefixed with the application id com.pelmenex.
         */
        public static final String MIPUSH_RECEIVE = "com.pelmenex.permission.MIPUSH_RECEIVE";
    }
}
