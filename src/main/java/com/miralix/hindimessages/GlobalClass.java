/*
 * Application subclass holding a process-wide tap counter that MainActivity increments.
 */
package com.miralix.hindimessages;

import android.app.Application;

public class GlobalClass extends Application {

    public static int tapCount = 0;
}
