/*
 * Empty shadows for TabHost and TabSpec let their framework code run. The activity shadows add
 * only getParent, read from the real mParent field; AppTest relies on this to see the tab host as
 * the static-color screen's parent. From SDK 34 on, the sandbox check always answers false.
 */
package com.lorsator.followspot;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/** Plain shadows in place of Robolectric's fakes: the real tab host starts the tabs. */
public class TabShadows {

    @Implements(Activity.class)
    public static class RealParentActivity extends ShadowActivity {
        @Implementation
        protected Activity getParent() {
            // Reads the field the framework sets when an activity is attached to a parent, here
            // the tab host.
            return ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends RealParentActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealParentActivity {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false, minSdk = 34)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Treats every intent as an ordinary activity intent.
            return false;
        }
    }
}
