/*
 * Stand-in for Baidu Frontia's FrontiaApplication (no registry serves the Baidu push SDK): the
 * Application the app's own Application extends; no push service to set up here.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
