/*
 * Downloads M-Format mesh archives and version data over HTTP and stores them in a SQLite-backed
 * cache that other code reads through getLoader. Callers enqueue work through requestMeshes or
 * requestVersion, which set the shared requesting flag under the lock so that a new request is
 * refused while one is pending. handleMessage then runs on a dedicated HandlerThread, where it
 * fetches a zip, unpacks each entry into the cache or the version holder, and clears requesting
 * when done. Listener callbacks go out on callbackHandler's thread. close sets stopped, which
 * makes both the request methods and handleMessage refuse further work.
 */
package com.sysazo.components.positioning2.mformat;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sysazo.components.common.internal.access.NTNvLoader;
import com.sysazo.components.common.internal.util.NTLogger;
import com.sysazo.components.common.internal.util.UrlBuilder;
import com.sysazo.components.common.network.NetworkAccess;
import com.sysazo.components.common.network.RequestSettings;
import com.sysazo.components.positioning2.location.PositioningMode;
import com.sysazo.components.positioning2.thread.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  M-Format をオンラインで取得してキャッシュするローダーです。
 *
 */
public class OnlineMFormatLoader implements Handler.Callback, MFormatStore {

    private static final String SUBMIT_VERSION = "version";
    private static final String SUBMIT_MESH = "detailmap";

    /**
     * Fetched by flush when the cache has no mesh table yet; a single id, so the response takes
     * the single-id branch in handleMessage that notifies onMeshLoaded.
     */
    private static final long[] DEFAULT_MESH_IDS = new long[]{
            188139350101L
    };

    private static final long LIMIT_REQUEST_INTERVAL = 3 * 60 * 1000L; // 直近2回のリクエストに対する制限間隔 (3分)

    /**
     * onMeshLoaded receives the cache directory and the cache handle; onReloadRequired is sent
     * once online fetching has been stopped after repeated incomplete downloads.
     */
    public interface MeshUpdateListener {
        void onMeshLoaded(String dirPath, long cptr);
        void onReloadRequired();
    }

    private final String directory;
    private final NTNvSQLite3MFormatCache cache;
    private final RequestSettings settings;
    private MeshUpdateListener listener;

    /**
     * Kept in step with the cache's stored version2: it is restored in the constructor and written
     * back wherever either copy changes.
     */
    private final NTMFormatVersion version = new NTMFormatVersion();

    // 別スレッドで M Format 電文の通信を実施します。
    private final Handler callbackHandler;
    /**
     * Bound to the request thread's looper with this object as callback, so messages 100 (version)
     * and 200 (mesh list) are handled one at a time off the caller's thread.
     */
    private final Handler handler;
    private Looper looper;
    private final ReentrantLock lock = new ReentrantLock();

    private volatile boolean stopped;
    // HTTP リクエストの処理中を示すフラグ.
    private volatile boolean requesting;
    // 直近のリクエスト時刻. 短時間に取得失敗が続いた場合は停止します。
    private final Queue<Long> recentRequests = new LinkedBlockingQueue<>(2);

    public OnlineMFormatLoader(String dirPath, int kbytes, RequestSettings settings) {
        directory = dirPath;

        // The cache lives in the mformat subdirectory, and the size limit passed is kbytes * 1024
        // * 1024; for example, 50 gives 52428800.
        cache = new NTNvSQLite3MFormatCache(0);
        cache.open(dirPath + File.separator + DIRECTORY, kbytes * 1024 * 1024);

        this.settings = settings;

        // Restores the version saved by an earlier run; an empty value leaves the default
        // NTMFormatVersion in place.
        String ver = cache.getVersion2();
        if (!TextUtils.isEmpty(ver)) {
            version.setVersion(ver);
        }

        callbackHandler = ThreadUtils.createHandler();
        {
            HandlerThread thread = new HandlerThread("nt-online-mformat-request");
            thread.start();
            looper = thread.getLooper();
        }
        handler = new Handler(looper, this);
    }

    /**
     * メッシュID を渡して、キャッシュにないメッシュを取得します。
     * @param defaultMeshId 取得対象のメッシュ (4件の場合はキャッシュにも設定)
     * @param aroundMeshes 周辺の位置に対応するメッシュ
     * @param extraMeshes 追加するメッシュ
     */
    @Override
    public void setAroundMeshes(long[] defaultMeshId, long[] aroundMeshes, long[] extraMeshes) {
        // Only exactly four ids are stored as the cache's around meshes, though any length is
        // still requested. Because requestMeshes refuses while a request is pending, extraMeshes
        // are skipped if the default-mesh request is still in flight; aroundMeshes is not read
        // here.
        if (defaultMeshId != null) {
            if (defaultMeshId.length == 4) {
                cache.setAroundMeshes(defaultMeshId);
            }
            requestMeshes(defaultMeshId);
        }
        if (extraMeshes != null) {
            requestMeshes(extraMeshes);
        }
    }

    /**
     * Zero ids are ignored, so an array of only zeros reduces to whether the mesh table exists; a
     * null array is false.
     */
    boolean isCachedFor(long[] meshes) {
        if (meshes == null) {
            return false;
        }
        List<String> includeMeshes = new ArrayList<>(meshes.length);
        for (long mesh : meshes) {
            if (mesh != 0L) {
                includeMeshes.add(String.valueOf(mesh));
            }
        }
        return hasAllMeshes(includeMeshes);
    }

    @Override
    public NTNvLoader getLoader() {
        return cache;
    }

    /**
     * ローカルにすでにキャッシュ済みなメッシュかどうかを rawMeshId で判定します.
     *
     * @param rawMeshId 渡すメッシュ ID は、Long.toString() した結果の文字列
     * @return メッシュIDが cache 済みなら true, そうでなければ false
     */
    public boolean isMeshCached(String rawMeshId) {
        return cache.exists2(rawMeshId);
    }

    @Override
    public NTMFormatVersion getVersion() {
        return version;
    }

    /**
     * バージョンを指定して保持します。
     * @param version バージョン
     */
    @Override
    public void applyVersion(NTMFormatVersion version) {
        // Invalid versions are dropped so that neither the in-memory value nor the cached copy is
        // overwritten. Unlike applyVersionArchive, there is no older-than check here.
        if (!version.isValidVersion()) {
            return;
        }
        this.version.setVersion(version.getVersionStr());
        cache.setVersion2(version.getVersionStr());
    }

    @Override
    public NTNvSQLite3MFormatCache.StorageResult resizeStorage(int newKilobytes) {
        // Uses the same multiplication as the constructor, so newKilobytes = 10 passes 10485760 to
        // the cache.
        int newUnitSize = newKilobytes * 1024 * 1024;
        return cache.resizeStorage(newUnitSize);
    }

    /**
     * 指定されたディレクトリパスを取得します.
     * @return ディレクトリパス
     */
    @Override
    public String getPath() {
        return directory;
    }

    public void setListener(MeshUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void close() {
        lock.lock();
        try {
            // Besides blocking new requests, stopped makes any handleMessage that dequeues
            // afterward return without touching the network.
            stopped = true;
            // Drops queued but unstarted requests, so the release posted next is the only message
            // left for the request thread.
            handler.removeCallbacksAndMessages(null);
            if (looper != null) {
                // 処理中の通信が終わった後に通信スレッド上でキャッシュを解放します。
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cache.release();
                    }
                });
                ThreadUtils.quitLooper(looper);
            }
            // Nulling looper means a second close skips posting release and quitting again.
            looper = null;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void flush() {
        // Without a mesh table nothing can be positioned, so the default mesh is fetched first.
        // Otherwise the listener is told at once about the existing cache while a version check
        // runs in the background.
        if (!cache.hasMeshTable()) {
            requestDefaultMeshes();
        } else {
            requestVersion();
            notifyMeshLoaded(directory, cache.getHandle());
        }
    }

    private boolean requestVersion() {
        lock.lock();
        try {
            if (stopped || requesting) {
                return false;
            }
            // Set under the lock before sending so that a concurrent requestMeshes sees it and
            // backs off; only handleMessage's finally clears it.
            requesting = true;
            Message.obtain(handler, 100).sendToTarget();
        } finally {
            lock.unlock();
        }
        return true;
    }

    private boolean requestDefaultMeshes() {
        return requestMeshes(DEFAULT_MESH_IDS);
    }

    private boolean requestMeshes(long[] candidateMeshesId) {
        lock.lock();
        try {
            if (stopped || requesting) {
                return false;
            }
            List<String> request = new ArrayList<>();
            // Skips zero ids and ids already cached. For example, {A, 0, B} with A cached sends
            // only [B]; if nothing remains, false is returned without setting requesting.
            for (long meshId : candidateMeshesId) {
                if (meshId != 0L && !cache.exists2(Long.toString(meshId))) {
                    request.add(Long.toString(meshId));
                }
            }
            if (request.isEmpty()) {
                return false;
            }
            requesting = true;
            Message.obtain(handler, 200, request).sendToTarget();
        } finally {
            lock.unlock();
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            if (stopped) {
                return false;
            }
            // For message 100 obj is null, so requestMeshIds is read only in the 200 branches.
            @SuppressWarnings("unchecked")
            List<String> requestMeshIds = (List<String>) msg.obj;
            String postQuery;
            if (msg.what == 100) {
                // バージョンファイルによる更新が要求された場合
                postQuery = buildVersionRequest();
            } else if (msg.what == 200) {
                // メッシュ更新が要求された場合
                postQuery = buildMeshRequest(requestMeshIds);
            } else {
                return false;
            }
            HttpURLConnection connection = openConnection2(postQuery);
            if (connection == null) {
                // A URL that cannot be opened ends quietly; the finally still clears requesting so
                // later requests are not blocked.
                return true;
            }

            // 通信開始
            NetworkAccess.getInstance().onAccess();
            InputStream stream = openResponseStream(connection);
            if (stream != null) {
                ZipInputStream unzipped = new ZipInputStream(stream);
                Set<ArchiveEntryType> entries = processArchive(unzipped);
                unzipped.close();
                if (msg.what == 200) {
                    // Matches the single-id default-mesh request from flush: once that response
                    // has delivered the mesh table, the listener gets the now usable cache handle.
                    if (requestMeshIds.size() == 1 && entries.contains(ArchiveEntryType.MESH_TABLE)) {
                        if (cache.hasMeshTable()) {
                            notifyMeshLoaded(directory, cache.getHandle());
                        }
                    }

                    // リクエストしたメッシュがすべて登録されているか?
                    if (hasAllMeshes(requestMeshIds)) {
                        // すべてキャッシュされたのでリクエスト履歴をクリア
                        recentRequests.clear();
                    } else {
                        // 短時間に取得失敗が続いた場合はオンライン取得を停止する
                        if (!allowRequestNow()) {
                            // After this, every later request is refused until a new loader is
                            // built; the listener is told to reload.
                            stopped = true;
                            notifyRequestFailed();
                        }
                    }
                }
            } else {
                connection.disconnect();
            }
        } catch (IOException e) {
            NTLogger.errorException("NTOnlineMFormatLoader", e);
        } finally {
            // Runs on every exit from the try, including early returns and IOException, so the
            // single-request gate is always reopened.
            requesting = false;
        }
        return true;
    }

    private void notifyMeshLoaded(String dirPath, long cptr) {
        if (listener == null) {
            return;
        }
        // Calls straight through when already on the callback thread; otherwise it posts. It
        // checks the listener again inside the Runnable, since setListener may have cleared it
        // before the post runs.
        if (Thread.currentThread().getId() == callbackHandler.getLooper().getThread().getId()) {
            listener.onMeshLoaded(dirPath, cptr);
        } else {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onMeshLoaded(dirPath, cptr);
                    }
                }
            });
        }
    }

    private void notifyRequestFailed() {
        if (listener == null) {
            return;
        }
        // Same thread hand-off as notifyMeshLoaded, so onReloadRequired is also only invoked on
        // callbackHandler's looper thread.
        if (Thread.currentThread().getId() == callbackHandler.getLooper().getThread().getId()) {
            listener.onReloadRequired();
        } else {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onReloadRequired();
                    }
                }
            });
        }
    }

    @Override
    public PositioningMode getStatus(String rawMeshId) {
        return isMeshCached(rawMeshId) ? PositioningMode.ONLINE : PositioningMode.NONE;
    }

    /**
     * Two fixed names mark version JSON, one marks the mesh table, and any other non-empty name is
     * treated as mesh data and saved under that entry name.
     */
    private ArchiveEntryType classifyEntry(String zipEntryName) {
        if (TextUtils.isEmpty(zipEntryName)) {
            return ArchiveEntryType.UNKNOWN;
        } else if (TextUtils.equals("00000010.mmt", zipEntryName)) {
            return ArchiveEntryType.MESH_TABLE;
        } else if (TextUtils.equals("header.json", zipEntryName)
                || TextUtils.equals("VERSION_T", zipEntryName)) {
            return ArchiveEntryType.VERSION;
        } else {
            return ArchiveEntryType.MESH_DATA;
        }
    }

    /**
     * Requires the mesh table as well as every id, so a response that filled all meshes but not
     * the table still counts as incomplete.
     */
    private boolean hasAllMeshes(List<String> requestMmtIds) {
        if (!cache.hasMeshTable()) {
            return false;
        }
        for (String meshId : requestMmtIds) {
            if (!cache.exists2(meshId)) {
                return false;
            }
        }
        return true;
    }

    private boolean allowRequestNow() {
        // 直近2回のうち古い方のリクエストから規定時間が経過していなければ許可しない
        long currentTime = System.currentTimeMillis();
        // Example: failures at 0 s and 60 s both fit, so both are allowed. A third at 120 s polls
        // the 0 s stamp, and 120000 - 0 < 180000, so false is returned and the current time is not
        // stored.
        if (recentRequests.offer(currentTime)) {
            return true;
        } else {
            long past = recentRequests.poll();
            if (currentTime - past >= LIMIT_REQUEST_INTERVAL) {
                // 一定時間を過ぎている場合のみ再利用可能
                recentRequests.offer(currentTime);
                return true;
            } else {
                return false;
            }
        }
    }

    private Set<ArchiveEntryType> processArchive(ZipInputStream zipInputStream) {
        Set<ArchiveEntryType> entries = new HashSet<>();
        try {
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                // ZipInputStream reports -1 when an entry's size is not known in advance, and
                // readEntryBytes turns that, a zero size or a short read into null, so such
                // entries are skipped and not recorded in the returned set.
                byte[] content = readEntryBytes(zipInputStream, (int) entry.getSize());
                if (content == null || content.length == 0) {
                    continue;
                }
                String name = entry.getName();
                NTLogger.debug("NTOnlineMFormatLoader", "zip entry name = " + name);

                ArchiveEntryType type = classifyEntry(name);
                // The set records which kinds arrived; handleMessage uses it to see whether a mesh
                // table came back.
                entries.add(type);

                switch (type) {
                    case MESH_TABLE:
                        // メッシュテーブル
                        cache.writeMeshTableData(content);
                        break;
                    case VERSION:
                        applyVersionArchive(content);
                        break;
                    case MESH_DATA:
                        // M-Format アーカイブ
                        cache.saveData(name, content, content.length);
                        break;
                    case UNKNOWN:
                        // 無視
                        break;
                }
                zipInputStream.closeEntry();
            }
        } catch (IOException e) {
            // A read error stops the loop, but the types already processed are still returned and
            // their data stays in the cache.
            NTLogger.errorException("NTOnlineMFormatLoader", e);
        }
        return entries;
    }

    private void applyVersionArchive(byte[] content) {
        try {
            JSONObject json = new JSONObject(new String(content));
            // getString throws JSONException when the key is missing, and that is logged below,
            // leaving the version unchanged.
            String meshVersion = json.getString("M-Format_Archive_Version");
            if (TextUtils.isEmpty(meshVersion)) {
                return;
            }
            // Only 26-character values are accepted before being parsed as a version.
            if (meshVersion.length() != 26) {
                return;
            }
            NTMFormatVersion mformatVersion = new NTMFormatVersion(meshVersion);
            if (!mformatVersion.isValidVersion()) {
                return;
            }

            // The version only moves forward through this path; an equal or older archive version
            // is ignored.
            if (version.isOlderThan(mformatVersion)) {
                NTLogger.debug("NTOnlineMFormatLoader",
                        String.format("update version: from %s to %s",
                                version.getVersion(), meshVersion));
                //　登録済みのバージョンを更新
                version.setVersion(meshVersion);
                cache.setVersion2(meshVersion);
            }
        } catch (JSONException e) {
            NTLogger.errorException("NTOnlineMFormatLoader", e);
        }
    }

    private static byte[] readEntryBytes(ZipInputStream zipInputStream, int sizeHint) {
        if (sizeHint <= 0) {
            return null;
        }
        byte[] content;
        try {
            // The initial capacity is capped at 8192 so a large declared size does not allocate
            // the whole length up front.
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(sizeHint, 8192));
            byte[] buffer = new byte[8192];
            int offset = 0;

            int readBytes;
            while (offset < sizeHint) {
                // Never reads past the declared size. For example, 20000 bytes are read as 8192,
                // 8192 and then 3616.
                readBytes = zipInputStream.read(buffer, 0, Math.min(buffer.length, sizeHint - offset));
                if (readBytes == -1) {
                    break;
                }
                out.write(buffer, 0, readBytes);
                offset += readBytes;
            }
            // A stream that ends early yields null rather than a truncated array.
            if (offset != sizeHint) {
                return null;
            }
            content = out.toByteArray();
        } catch (IOException e) {
            NTLogger.errorException("NTOnlineMFormatLoader", e);
            return null;
        }
        return content;
    }

    private InputStream openResponseStream(HttpURLConnection urlConnection) {
        InputStream result = null;
        try {
            // Reading the response code performs the actual connect; any status other than 200
            // gives null, which makes handleMessage disconnect.
            if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) {
                String cntEnc = urlConnection.getContentEncoding();
                // Decompresses only when the server labels the body gzip; the result is then read
                // as a zip archive either way.
                if (TextUtils.equals("gzip", cntEnc)) {
                    result = new GZIPInputStream(urlConnection.getInputStream());
                } else {
                    result = urlConnection.getInputStream();
                }
            }
        } catch (Exception e) {
            NTLogger.errorException("NTOnlineMFormatLoader", e);
        }
        return result;
    }

    private HttpURLConnection openConnection2(String query) {
        NTLogger.debug("NTOnlineMFormatLoader", "url: " + query);
        try {
            URL url = new URL(query);
            // openConnection does not contact the server yet, so failures here are only URL or
            // setup problems, and those return null.
            final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod("GET");
            // Every header from the settings is copied onto each request; a null or empty map adds
            // none.
            Map<String, String> headers = settings.getRequestHeaders();
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    urlConnection.setRequestProperty(key, headers.get(key));
                }
            }
            return urlConnection;
        } catch (Exception e) {
            NTLogger.errorException("NTOnlineMFormatLoader", e);
        }
        return null;
    }

    @Override
    public boolean isAvailable() {
        return cache.hasMeshTable();
    }

    private String buildMeshRequest(List<String> requestMeshIds) {
        UrlBuilder builder = new UrlBuilder(settings.getBaseUrl());
        builder.addParam("submit", SUBMIT_MESH);
        List<String> logicalMeshIds = new ArrayList<>();
        for (String rawMeshId : requestMeshIds) {
            // Raw ids are sent with the m_ prefix and joined with the PERIOD separator, so ["123",
            // "456"] becomes m_123 and m_456 in one detailmap parameter.
            logicalMeshIds.add(DETAILED_MESH_PREFIX + rawMeshId);
        }
        //メッシュIDを条件に登録
        builder.addParam("detailmap", UrlBuilder.join(logicalMeshIds, UrlBuilder.Separator.PERIOD));
        //圧縮指定
        builder.addParam("comp", "compress");
        builder.addParam("MXSZ", 1024000);
        return builder.toString();
    }

    /**
     * Carries no mesh ids; the server's reply is expected to contain a version entry that
     * applyVersionArchive applies.
     */
    private String buildVersionRequest() {
        UrlBuilder builder = new UrlBuilder(settings.getBaseUrl());
        builder.addParam("submit", SUBMIT_VERSION);
        builder.addParam("comp", "compress");
        return builder.toString();
    }

    private static final String DIRECTORY = "mformat";
    private static final String DETAILED_MESH_PREFIX = "m_";

    private enum ArchiveEntryType {
        UNKNOWN,
        MESH_TABLE,
        MESH_DATA,
        VERSION
    }

}
