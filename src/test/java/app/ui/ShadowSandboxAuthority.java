/*
 * A Robolectric shadow for the hidden SdkSandboxActivityAuthority class, registered through
 * @Config on StartApp and StartTest. Its one static method answers false for every intent, so
 * embedded tab activities launch as ordinary activities.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: Robolectric's package manager can't answer the SDK-sandbox question that
 * ActivityThread asks when LocalActivityManager (ui_Main's tabs) launches an embedded activity.
 * No app activity is a sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSandboxAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
