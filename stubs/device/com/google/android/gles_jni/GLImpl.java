// Stand-in for the device: replaces the framework's com.google.android.gles_jni.GLImpl, which needs
// native code. EGL10's constants (EGL_NO_CONTEXT) build one through EGLContextImpl; nothing calls it.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
    public GLImpl() {
    }
}
