/*
 * Holds a process-wide static Unity start flag and the storage key name for start times.
 */
package com.pelmenex.common.config;

public class UnityStartState {

    public static boolean hasStarted=false;
    public static String unityStartTimesKey="UNITY_START_TIMES";
}
