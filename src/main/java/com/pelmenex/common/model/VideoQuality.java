/*
 * Stream quality levels; VideoMediaInfo maps each to one play address.
 */
package com.pelmenex.common.model;

public enum VideoQuality {

    SUPER_HIGH, HIGH, NORMAL,  ORIGINAl;

}
