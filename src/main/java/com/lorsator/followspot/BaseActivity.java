/*
 * Casts the application object to FollowSpotApplication in onCreate, so subclasses reach the
 * shared Bluetooth link and light state through mApplication.
 */
package com.lorsator.followspot;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
    protected FollowSpotApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (FollowSpotApplication) getApplication();
    }
}
