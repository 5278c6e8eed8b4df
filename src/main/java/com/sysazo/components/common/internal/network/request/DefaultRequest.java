/*
 * Parses a response body as a zip archive and passes each entry's name and bytes to subclass hooks
 * in archive order. The order is onParseStart once, onParseEntry for each entry, then
 * getSuccessResponse. Its result is reported as success together with a cache entry built from the
 * response headers. If a hook returns false, or any exception occurs while reading, the whole
 * response becomes a ParseError.
 */
package com.sysazo.components.common.internal.network.request;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.sysazo.components.common.internal.util.BufferPool;
import com.sysazo.components.common.provider.RequestHeaderProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ZIP 形式のレスポンスをエントリごとに解析するリクエスト。<br>
 * 解析開始時に {@link #onParseStart()}、エントリごとに {@link #onParseEntry(String, byte[])} が呼ばれ、
 * 全エントリの解析後に {@link #getSuccessResponse()} の結果を成功として通知する。
 *
 * @param <T> レスポンスの型
 */
public abstract class DefaultRequest<T> extends NetworkRequest<T> {

    public DefaultRequest(String url, RequestHeaderProvider headerProvider,
                          SuccessListener<T> listener, ErrorListener errorListener) {
        super(url, headerProvider, listener, errorListener);
    }

    /**
     * データの解析開始時に呼び出されます。
     */
    protected abstract void onParseStart();

    /**
     * エントリーを取得するごとに呼ばれるコールバック。
     *
     * @param name エントリ名
     * @param data エントリーのバイト配列
     * @return 処理を中断するときに false を返します。
     */
    protected abstract boolean onParseEntry(String name, byte[] data);

    /**
     * 成功時のレスポンスデータを返す。
     *
     * @return レスポンスデータ
     */
    protected abstract T getSuccessResponse();

    @Override
    protected Response<T> parseNTNetworkResponse(NetworkResponse response) {
        // Runs before the first entry is read, even for an archive with no entries.
        onParseStart();
        ZipInputStream zipInputStream = new ZipInputStream(new ByteArrayInputStream(response.getData()));
        try {
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                // getSize is -1 when the entry header does not record a size, and that value is
                // passed on unchanged.
                byte[] data = BufferPool.readAll(zipInputStream, (int) entry.getSize());
                // Closing the entry before the callback lets getNextEntry move on to the next
                // entry header on the next pass.
                zipInputStream.closeEntry();
                // A false return stops at this entry. Later entries are never read, and
                // getSuccessResponse is not called.
                if (!onParseEntry(entry.getName(), data)) {
                    return Response.error(new ParseError());
                }
            }
        } catch (Exception e) {
            // Catching Exception also turns runtime errors thrown by the hooks into a ParseError
            // that carries the cause.
            return Response.error(new ParseError(e));
        } finally {
            try {
                zipInputStream.close();
            } catch (IOException e) {
                // 何もしない
            }
        }
        // Reached only when every entry was accepted. An archive with no entries still succeeds,
        // with whatever getSuccessResponse returns.
        return Response.success(getSuccessResponse(), response.getCacheEntry());
    }
}
