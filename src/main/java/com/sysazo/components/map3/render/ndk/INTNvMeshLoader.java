package com.sysazo.components.map3.render.ndk;

/**
 * Exposes a native handle through getNative and releases it with destroy.
 */
public interface INTNvMeshLoader {

    void destroy();

    long getNative();

}
