// Stand-in for the device: replaces the framework's javax.microedition.khronos.egl.EGLContext
// (android-all), whose getEGL() returns the native EGL implementation. Robolectric does not
// instrument javax.*, so no shadow can reach it; this class comes first on the test class path.
// getEGL() returns a plain EGL10 with no native code behind it.
package javax.microedition.khronos.egl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Same members as the framework class: a public constructor, static {@link #getEGL()} and the
 * abstract {@link #getGL()}.
 */
public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(
            EGLContext.class.getClassLoader(), new Class<?>[] {EGL10.class}, new StandInEgl());

    public EGLContext() {
    }

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();

    /**
     * eglChooseConfig reports one config; every other method answers true, 0 or null.
     */
    private static final class StandInEgl implements InvocationHandler {
        private static final EGLConfig CONFIG = new EGLConfig() {
            @Override
            public String toString() {
                return "EGLConfig(stand-in)";
            }
        };

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class) {
                switch (name) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return "EGL10(stand-in)";
                }
            }
            if (name.equals("eglChooseConfig")) {
                // (display, attrib_list, EGLConfig[] configs, int config_size, int[] num_config)
                EGLConfig[] configs = (EGLConfig[]) args[2];
                int[] numConfig = (int[]) args[4];
                if (configs != null && configs.length > 0) {
                    configs[0] = CONFIG;
                }
                if (numConfig != null && numConfig.length > 0) {
                    numConfig[0] = 1;
                }
                return true;
            }
            Class<?> type = method.getReturnType();
            if (type == boolean.class) {
                return true;
            }
            if (type == int.class) {
                return 0;
            }
            return null;
        }
    }
}
