/*
 * Gives the showType codes, 1 for TV series and 2 for other shows, as mutable static fields.
 */
package com.pelmenex.sdk.entity.search;

public class SHVRSearchShowType {

    public static int ShowType_TV = 1;
    public static int ShowType_COMMON = 2;

}
