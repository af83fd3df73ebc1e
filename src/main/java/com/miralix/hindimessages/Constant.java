/*
 * Holds the shared-preferences file name that Utils reads and writes, plus a key.
 */
package com.miralix.hindimessages;

public class Constant {

    public static final String SHARED_PREFS = "wallpaperpreference";
    public static final String FIRST_TIME_NOTIFICATION = "first_time_notification";



}
