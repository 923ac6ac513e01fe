package com.facebook;

import android.content.Context;

/**
 * Stand-in for facebook-core's FacebookSdk (a sign-in and analytics SDK that cannot be initialised
 * here): it only answers the running application's context.
 */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
