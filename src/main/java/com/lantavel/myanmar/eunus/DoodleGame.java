/*
 * Android activity that hosts the libGDX game. onCreate tunes the render configuration, starts
 * PoolGame with an Android platform bridge, and sets up A/B test data and three lifecycle
 * listeners. Each lifecycle override calls super first and then forwards the event to the
 * listeners in the order they were registered. Pausing, and focus changes on API 26+, clear and
 * reschedule the reminder alarms through MyReceiver. Destroy ends the whole process.
 */
package com.lantavel.myanmar.eunus;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.lantavel.myanmar.eunus.data.AbTestData;
import com.lantavel.myanmar.eunus.listeners.ActivityLifecycleCallbacks;
import com.lantavel.myanmar.eunus.listeners.ListenerDoodleAds;
import com.lantavel.myanmar.eunus.listeners.ListenerFacebook;
import com.lantavel.myanmar.eunus.listeners.ListenerFlurry;
import com.qs.assets.AssetsValues;
import com.qs.platform.android.PlatformAndroid;

import java.util.ArrayList;

public class DoodleGame extends AndroidApplication {
    ArrayList<ActivityLifecycleCallbacks> callbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        config.numSamples = 2;
        // The device model is stored for other code to read. It is then compared, ignoring case,
        // to switch off multisampling on one model.
        AssetsValues.model = Build.MODEL;

        if (AssetsValues.model.equalsIgnoreCase("MediaPad 10 FHD")) {
            config.numSamples = 0;
        }
        config.useImmersiveMode = true;
        // Allows up to 256 sounds to play at once.
        config.maxSimultaneousSounds = 256;
        PlatformAndroid platformAndroid = new PlatformAndroid(this);
        initialize(new PoolGame(platformAndroid), config);

        AbTestData.init();

        // The list must exist before the register calls below, since
        // registerActivityLifecycleCallbacks adds straight to it.
        callbacks = new ArrayList<ActivityLifecycleCallbacks>();
        registerActivityLifecycleCallbacks(new ListenerDoodleAds());
        registerActivityLifecycleCallbacks(new ListenerFlurry());
        registerActivityLifecycleCallbacks(new ListenerFacebook());

        super.onCreate(savedInstanceState);
        // Listeners get onActivityCreated only after super.onCreate has returned.
        if (callbacks != null) {
            for (ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivityCreated(this,
                        savedInstanceState);
            }
        }
    }

    /**
     * Only appends to the local list. The listeners are driven by this class's own overrides, not
     * by the platform.
     */
    private void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        callbacks.add(callback);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers the case where onCreate never got as far as creating the list.
        if (callbacks != null) {
            for (ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivityStopped(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (callbacks != null) {
            for (ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivityStarted(this);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (callbacks != null) {
            for (ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivitySaveInstanceState(this, outState);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (callbacks != null) {
            for (ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivityResumed(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Clears posted notifications and existing alarms, then schedules all eight again from
            // the current time. Any error is swallowed so that pause handling still reaches the
            // listeners.
            MyReceiver.cancelAll(this);
            MyReceiver.add(this);
        } catch (Throwable e) {
        }
        if (callbacks != null) {
            for (ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivityPaused(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callbacks != null) {
            for (ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivityDestroyed(this);
            }
        }
        // Ends the process once the listeners have been told about the destroy.
        System.exit(0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On API 26 and up, alarms are also rescheduled on every focus change, whether focus is
        // gained or lost.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                MyReceiver.cancelAll(this);
                MyReceiver.add(this);
            } catch (Throwable e) {
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        graphics.getView().requestFocus();// keep the GL view focused
        return super.dispatchKeyEvent(event);
    }
}
