/*
 * Handler subclass that only keeps a reference to SplashActivity and overrides nothing.
 */
package com.zalroren;

import android.os.Handler;

class SplashHandler
        extends Handler
{
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }
}
