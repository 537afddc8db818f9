/*
 * Player states a caller can report, from unknown and error through idle, preparing, prepared and
 * completed.
 */
package com.pelmenex.common.entity;

public enum PlayStatus {
    unknown, error, idle, completed, prepared, preparing;
}
