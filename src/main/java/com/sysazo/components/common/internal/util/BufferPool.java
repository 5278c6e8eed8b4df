/*
 * Keeps one lazily created Volley byte-array pool with a 4096-byte limit and uses it to drain a
 * zip entry into a byte array. Both the scratch buffer and the output stream's growing buffer come
 * from that pool and are handed back when the read ends.
 */
package com.sysazo.components.common.internal.util;

import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import java.util.zip.ZipInputStream;

/**
 * バイトバッファを管理する.<br>
 * バイト配列をプーリングし, 使い回す.
 */
public class BufferPool extends ByteArrayPool {

    private static int defaultSize = 4096;
    private static BufferPool instance;

    private BufferPool(int defaultSize) {
        super(defaultSize);
    }

    public static BufferPool getInstance() {
        if (instance == null) {
            instance = new BufferPool(defaultSize);
        }
        return instance;
    }

    /**
     * Reads the current entry until read returns -1; size only sets the initial capacity of the
     * output stream.
     */
    public static byte[] readAll(ZipInputStream zipInputStream,int size) throws Exception {
        BufferPool bufferPool = getInstance();
        PoolingByteArrayOutputStream byteArrayOutputStream = new PoolingByteArrayOutputStream(bufferPool, size);
        byte[] buffer = null;
        try {
            // The 1024-byte scratch buffer is borrowed from the pool and returned in finally; the
            // pool may hand back a larger array, and read fills its whole length.
            buffer = bufferPool.getBuf(1024);
            while (true) {
                int readCount = zipInputStream.read(buffer);
                if(readCount == -1){
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, readCount);
            }
            // toByteArray copies the data, so the returned array stays valid after close returns
            // the stream's buffer to the pool.
            byte[] returnByteArray = byteArrayOutputStream.toByteArray();
            return returnByteArray;
        } finally {
            bufferPool.returnBuf(buffer);
            byteArrayOutputStream.close();
        }
    }
}
