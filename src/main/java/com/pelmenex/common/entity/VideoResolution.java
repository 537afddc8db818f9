/*
 * Quality levels a video can be offered at; CommonPlayBackParams maps each one to one of its URL
 * fields.
 */
package com.pelmenex.common.entity;

public enum VideoResolution {
    SUPER_HIGH, HIGH, NORMAL, ORIGINAl;
}
