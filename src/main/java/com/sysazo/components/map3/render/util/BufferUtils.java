/*
 * Builds direct, native-order NIO buffers from Java arrays and rewinds them, so they can be handed
 * straight to OpenGL pointer calls.
 */
package com.sysazo.components.map3.render.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * OpenGLに渡すダイレクトバッファを生成するユーティリティ.
 */
public final class BufferUtils {

    private BufferUtils() {
    }

    /**
     * 配列の内容を持つダイレクトFloatBufferを生成する.
     *
     * @param values 値
     * @return 先頭に位置づけたバッファ
     */
    public static FloatBuffer createFloatBuffer(float[] values) {
        // Four bytes per float, so 8 floats take 32 bytes. Native byte order lets GL read the
        // values as written.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values);
        // put leaves the position at the end of the data. Rewinding to 0 makes GL read from the
        // first element.
        buffer.position(0);
        return buffer;
    }

    /**
     * 配列の内容を持つダイレクトByteBufferを生成する.
     *
     * @param values 値
     * @return 先頭に位置づけたバッファ
     */
    public static ByteBuffer createByteBuffer(byte[] values) {
        // One byte per element, so the capacity equals the array length.
        ByteBuffer buffer = ByteBuffer.allocateDirect(values.length)
                .order(ByteOrder.nativeOrder());
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /**
     * Alias of createFloatBuffer; each call allocates a new buffer.
     */
    public static FloatBuffer toFloatBuffer(float[] values) {
        return createFloatBuffer(values);
    }

    public static ByteBuffer toByteBuffer(byte[] values) {
        return createByteBuffer(values);
    }
}
