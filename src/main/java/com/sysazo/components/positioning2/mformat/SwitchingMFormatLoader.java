/*
 * Routes every MFormatStore call to either an online loader or an offline store, starting with the
 * offline one. Each setAroundMeshes call picks the store first and then passes the meshes to the
 * online loader. The listener hears when the store changes, along with the new store's path and
 * loader handle. Mesh-loaded events pass straight through, and a reload request forces the offline
 * store. Flush, applyVersion and resizeStorage go only to the online loader, while close shuts
 * both.
 */
package com.sysazo.components.positioning2.mformat;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.common.internal.access.NTNvLoader;
import com.sysazo.components.common.network.RequestSettings;

/**
 * オンラインとオフラインの MMT の組み合わせを実現します。
 */
public class SwitchingMFormatLoader implements MFormatStore, OnlineMFormatLoader.MeshUpdateListener {

    /**
     * Receives the forwarded mesh events, plus onSwitched whenever the active store changes.
     */
    public interface SwitchingListener extends OnlineMFormatLoader.MeshUpdateListener {

        void onSwitched(String dirPath, long cptr);

    }

    private SwitchingListener listener;

    private final OnlineMFormatLoader onlineLoader;
    private final AmsMFormatStore offlineLoader;
    /**
     * Store that the read calls delegate to; it only ever holds offlineLoader or onlineLoader.
     */
    private MFormatStore current;

    public SwitchingMFormatLoader(
            String dirPath,
            int kBytes,
            RequestSettings settings,
            NTFileAccessor accessor) {

        onlineLoader = new OnlineMFormatLoader(dirPath, kBytes, settings);
        onlineLoader.setListener(SwitchingMFormatLoader.this);

        offlineLoader = new AmsMFormatStore(accessor);

        current = offlineLoader;
    }

    private void switchLoader(long[] aroundMeshIds) {
        MFormatStore previous = current;
        // Offline wins on a version match, so the online loader is used only when the versions
        // differ (or either is invalid) and isCachedFor reports true for the given meshes.
        if (isVersionMatched() || !onlineLoader.isCachedFor(aroundMeshIds)) {
            current = offlineLoader;
        } else {
            current = onlineLoader;
        }

        // Fires only on an actual change, so repeated calls that keep the same store stay silent.
        if (previous != current && listener != null) {
            listener.onSwitched(current.getPath(), current.getLoader().getHandle());
        }
    }

    private boolean isVersionMatched() {
        NTMFormatVersion onlineLoaderVersion = onlineLoader.getVersion();
        NTMFormatVersion offlineLoaderVersion = offlineLoader.getVersion();
        // Both versions must be valid, so two equal but invalid versions do not count as a match.
        return onlineLoaderVersion.isValidVersion()
                && offlineLoaderVersion.isValidVersion()
                && onlineLoaderVersion.equals(offlineLoaderVersion);
    }

    public void setListener(SwitchingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMeshLoaded(String dirPath, long cptr) {
        if (listener != null) {
            listener.onMeshLoaded(dirPath, cptr);
        }
    }

    @Override
    public void onReloadRequired() {
        // Unlike switchLoader, this fires onSwitched even if the offline store was already
        // current.
        current = offlineLoader;
        if (listener != null) {
            listener.onReloadRequired();
            listener.onSwitched(current.getPath(), current.getLoader().getHandle());
        }
    }

    @Override
    public void flush() {
        onlineLoader.flush();
    }

    @Override
    public boolean isAvailable() {
        return current.isAvailable();
    }

    @Override
    public void setAroundMeshes(long[] securedMeshes, long[] neighboringMeshes, long[] additionalMeshes) {
        // The choice runs before the online loader gets the new meshes, so it reflects the cache
        // state from before this update.
        switchLoader(neighboringMeshes);

        onlineLoader.setAroundMeshes(securedMeshes, neighboringMeshes, additionalMeshes);
    }

    @Override
    public NTMFormatVersion getVersion() {
        return current.getVersion();
    }

    @Override
    public void applyVersion(NTMFormatVersion version) {
        onlineLoader.applyVersion(version);
    }

    @Override
    public com.sysazo.components.positioning2.location.PositioningMode getStatus(String rawMeshId) {
        return current.getStatus(rawMeshId);
    }

    @Override
    public NTNvSQLite3MFormatCache.StorageResult resizeStorage(int newKilobytes) {
        return onlineLoader.resizeStorage(newKilobytes);
    }

    @Override
    public void close() {
        onlineLoader.close();
        offlineLoader.close();
    }

    @Override
    public NTNvLoader getLoader() {
        return current.getLoader();
    }

    @Override
    public String getPath() {
        return current.getPath();
    }
}
