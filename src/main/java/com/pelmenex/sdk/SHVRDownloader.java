/*
 * Declares an empty SDK class with no fields or methods.
 */
package com.pelmenex.sdk;

public class SHVRDownloader {
}
