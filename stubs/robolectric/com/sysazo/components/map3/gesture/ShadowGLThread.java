// Stand-in for the GL thread of android.opengl.GLSurfaceView, which does not run under Robolectric (no EGL, no surface):
// a plain thread per view that calls the view's renderer as the GL thread would (surfaceCreated, surfaceChanged with the
// view's size, drawFrame when a render is requested or continuously), with a GL that draws nothing.
// Registered for all tests by `shadows=` in robolectric.properties.
package com.sysazo.components.map3.gesture;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLThread extends ShadowSurfaceView {

    private static final List<ShadowGLThread> RUNNING = new CopyOnWriteArrayList<>();
    /** Calls the GL stand-in received, by GL method name, over all views. */
    private static final Map<String, AtomicInteger> GL_CALLS = new ConcurrentHashMap<>();

    @RealObject
    private GLSurfaceView realView;

    private final Object lock = new Object();
    private GLSurfaceView.Renderer renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean renderRequested = true;
    private boolean paused;
    private boolean exit;
    private final List<Runnable> events = new CopyOnWriteArrayList<>();
    private Thread thread;

    /** Number of calls of the given GL method (e.g. "glClear") the GL stand-in has received since the test began. */
    public static int glCalls(String method) {
        AtomicInteger count = GL_CALLS.get(method);
        return count == null ? 0 : count.get();
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        synchronized (lock) {
            this.renderer = renderer;
        }
        // Unlike GLSurfaceView, which throws IllegalStateException if setRenderer is called a
        // second time, each call here starts another thread.
        thread = new Thread(this::run, "GLThread-stand-in");
        thread.setDaemon(true);
        RUNNING.add(this);
        thread.start();
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        synchronized (lock) {
            this.renderMode = renderMode;
            lock.notifyAll();
        }
    }

    @Implementation
    protected int getRenderMode() {
        synchronized (lock) {
            return renderMode;
        }
    }

    @Implementation
    protected void requestRender() {
        synchronized (lock) {
            renderRequested = true;
            lock.notifyAll();
        }
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        // A null event is accepted here and fails only when the loop runs it, whereas
        // GLSurfaceView throws IllegalArgumentException at once.
        events.add(r);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Implementation
    protected void onPause() {
        synchronized (lock) {
            // Only a flag: GLSurfaceView by default also releases its EGL context on pause, so its
            // renderer gets onSurfaceCreated again on resume, which this stub never repeats.
            paused = true;
        }
    }

    @Implementation
    protected void onResume() {
        synchronized (lock) {
            paused = false;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Resetter
    public static void reset() {
        for (ShadowGLThread shadow : RUNNING) {
            shadow.stop();
        }
        RUNNING.clear();
        GL_CALLS.clear();
    }

    private void stop() {
        synchronized (lock) {
            exit = true;
            lock.notifyAll();
        }
        Thread t = thread;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void run() {
        try {
            loop();
        } catch (RuntimeException | Error e) {
            // the GL thread of a real view would take the app down with it: say so, then end as it would
            System.err.println("GL stand-in thread ended by " + e);
            e.printStackTrace();
            throw e;
        }
    }

    private void loop() {
        GL10 gl = newGl();
        boolean created = false;
        int width = 0;
        int height = 0;
        while (true) {
            GLSurfaceView.Renderer r;
            boolean draw;
            int w;
            int h;
            synchronized (lock) {
                if (exit) {
                    return;
                }
                w = realView.getWidth();
                h = realView.getHeight();
                boolean ready = !paused && renderer != null && w > 0 && h > 0;
                draw = ready && (renderRequested || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY
                        || !created || w != width || h != height);
                if (!draw && events.isEmpty()) {
                    try {
                        // the view's size is not notified here: look again shortly
                        lock.wait(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                renderRequested = false;
                r = renderer;
            }
            for (Runnable event : events) {
                events.remove(event);
                event.run();
            }
            if (!draw) {
                continue;
            }
            if (!created) {
                // The config argument is null here, where GLSurfaceView passes the EGLConfig it
                // chose.
                r.onSurfaceCreated(gl, null);
                created = true;
            }
            if (w != width || h != height) {
                width = w;
                height = h;
                r.onSurfaceChanged(gl, w, h);
            }
            r.onDrawFrame(gl);
            if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** A GL that draws nothing: every call answers 0, false or null. */
    private static GL10 newGl() {
        return (GL10) Proxy.newProxyInstance(ShadowGLThread.class.getClassLoader(),
                new Class<?>[]{GL.class, GL10.class, GL11.class, GL11Ext.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "equals":
                                return proxy == args[0];
                            default:
                                return "GL stand-in";
                        }
                    }
                    GL_CALLS.computeIfAbsent(method.getName(), k -> new AtomicInteger()).incrementAndGet();
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    } else if (type == int.class) {
                        return 0;
                    } else if (type == float.class) {
                        return 0f;
                    } else if (type == long.class) {
                        return 0L;
                    } else if (type == void.class) {
                        return null;
                    }
                    return null;
                });
    }
}
