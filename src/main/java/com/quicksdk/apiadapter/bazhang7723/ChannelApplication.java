/*
 * Application subclass that adds nothing to the base Android Application.
 */
package com.quicksdk.apiadapter.bazhang7723;

import android.app.Application;

public class ChannelApplication extends Application {
}
