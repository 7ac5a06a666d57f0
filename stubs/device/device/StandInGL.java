// Stand-in for the device: replaces the phone's OpenGL ES driver. libGDX's AndroidGL20 calls
// native GLES20; under Robolectric there is none, so Host installs this GL20 instead, and hands
// libGDX's surface callbacks a GL10 whose glGetString says "OpenGL ES 2.0".
package device;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import com.badlogic.gdx.graphics.GL20;

/**
 * Draws nothing. glCreateShader, glCreateProgram and glGen* hand out fresh handles; shaders
 * compile and programs link; framebuffers are complete; glGetIntegerv answers sizes. Everything
 * else returns 0, false or null (and "" for info logs).
 */
public final class StandInGL {

    public static final String VERSION = "OpenGL ES 2.0";

    private StandInGL() {
    }

    /** A fresh GL20 with its own handle counter. */
    public static GL20 gl20() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
                new Class<?>[] {GL20.class}, new Gl20Handler());
    }

    /** The GL10 passed to AndroidGraphics' surface callbacks. */
    public static javax.microedition.khronos.opengles.GL10 gl10() {
        return (javax.microedition.khronos.opengles.GL10) Proxy.newProxyInstance(
                javax.microedition.khronos.opengles.GL10.class.getClassLoader(),
                new Class<?>[] {javax.microedition.khronos.opengles.GL10.class},
                (proxy, method, args) -> {
                    Object o = objectMethod(proxy, method, args, "GL10(stand-in)");
                    if (o != null) {
                        return o;
                    }
                    if (method.getName().equals("glGetString")) {
                        // Any name gives the version string here, where a real GL10 answers
                        // GL_VENDOR, GL_RENDERER and GL_EXTENSIONS each with its own string.
                        return VERSION;
                    }
                    return zero(method.getReturnType());
                });
    }

    private static Object objectMethod(Object proxy, Method method, Object[] args, String text) {
        if (method.getDeclaringClass() != Object.class) {
            return null;
        }
        switch (method.getName()) {
            case "equals": return proxy == args[0];
            case "hashCode": return System.identityHashCode(proxy);
            default: return text;
        }
    }

    private static Object zero(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == char.class) return (char) 0;
        return null;
    }

    /** Writes v at the buffer's current position without moving it, as GL does. */
    private static void write(IntBuffer buffer, int v) {
        if (buffer != null && buffer.remaining() > 0) {
            buffer.put(buffer.position(), v);
        }
    }

    private static final class Gl20Handler implements InvocationHandler {
        private final AtomicInteger handles = new AtomicInteger(1);

        private void fill(int n, IntBuffer buffer) {
            if (buffer == null) {
                return;
            }
            int p = buffer.position();
            for (int i = 0; i < n && p + i < buffer.limit(); i++) {
                buffer.put(p + i, handles.getAndIncrement());
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Object o = objectMethod(proxy, method, args, "GL20(stand-in)");
            if (o != null) {
                return o;
            }
            switch (method.getName()) {
                case "glCreateShader":
                case "glCreateProgram":
                case "glGenTexture":
                case "glGenBuffer":
                case "glGenFramebuffer":
                case "glGenRenderbuffer":
                    return handles.getAndIncrement();
                case "glGenTextures":
                case "glGenBuffers":
                case "glGenFramebuffers":
                case "glGenRenderbuffers":
                    fill((Integer) args[0], (IntBuffer) args[1]);
                    return null;
                case "glGetShaderiv": {
                    int pname = (Integer) args[1];
                    write((IntBuffer) args[2], pname == GL20.GL_COMPILE_STATUS ? GL20.GL_TRUE : 0);
                    return null;
                }
                case "glGetProgramiv": {
                    int pname = (Integer) args[1];
                    boolean ok = pname == GL20.GL_LINK_STATUS || pname == GL20.GL_VALIDATE_STATUS;
                    // GL_ACTIVE_ATTRIBUTES / GL_ACTIVE_UNIFORMS stay 0: locations are looked up by
                    // name and glGet*Location answers 0.
                    write((IntBuffer) args[2], ok ? GL20.GL_TRUE : 0);
                    return null;
                }
                case "glGetIntegerv": {
                    int pname = (Integer) args[0];
                    int value;
                    switch (pname) {
                        // Bindings read 0 here even after a bind, unlike a driver, which reports
                        // the bound object.
                        case GL20.GL_FRAMEBUFFER_BINDING:
                        case GL20.GL_RENDERBUFFER_BINDING:
                        case GL20.GL_ARRAY_BUFFER_BINDING:
                        case GL20.GL_ELEMENT_ARRAY_BUFFER_BINDING:
                            value = 0;
                            break;
                        case GL20.GL_UNPACK_ALIGNMENT:
                        case GL20.GL_PACK_ALIGNMENT:
                            value = 4;
                            break;
                        case GL20.GL_MAX_TEXTURE_IMAGE_UNITS:
                        case GL20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS:
                        case GL20.GL_MAX_VERTEX_ATTRIBS:
                            value = 16;
                            break;
                        default:
                            // Every other query, such as GL_MAX_TEXTURE_SIZE, reads 4096 here,
                            // whatever a real device would report.
                            value = 4096;
                    }
                    write((IntBuffer) args[1], value);
                    return null;
                }
                case "glCheckFramebufferStatus":
                    // Always complete here; a driver checks the attachments and can report an
                    // incomplete framebuffer.
                    return GL20.GL_FRAMEBUFFER_COMPLETE;
                case "glGetString": {
                    int name = (Integer) args[0];
                    if (name == GL20.GL_EXTENSIONS) {
                        return "";
                    }
                    // GL_VENDOR and GL_RENDERER also get the version string here, unlike a driver.
                    return VERSION;
                }
                case "glGetShaderInfoLog":
                case "glGetProgramInfoLog":
                    return "";
                default:
                    return zero(method.getReturnType());
            }
        }
    }
}
