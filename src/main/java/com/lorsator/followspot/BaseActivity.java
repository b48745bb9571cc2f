package com.lorsator.followspot;

import android.app.Activity;
import android.os.Bundle;

/**
 * Gives every screen the application, which holds the light's link and state.
 */
public class BaseActivity extends Activity {
    protected FollowSpotApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (FollowSpotApplication) getApplication();
    }
}
