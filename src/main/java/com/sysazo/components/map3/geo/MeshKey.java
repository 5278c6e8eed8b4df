/*
 * Identifies a mesh by its code string and a level. equals, hashCode and toString are all defined
 * over both fields, so keys work in hash-based collections.
 */
package com.sysazo.components.map3.geo;

/**
 * メッシュの識別キー.
 */
public class MeshKey {

    private final String mesh;
    private final int level;

    public MeshKey(String mesh, int level) {
        this.mesh = mesh;
        this.level = level;
    }

    /**
     * メッシュコードを取得する.
     * @return メッシュコード.
     */
    public String getMesh() {
        return mesh;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MeshKey) {
            MeshKey other = (MeshKey) o;
            return mesh.equals(other.mesh) && level == other.level;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier scheme over the same two fields that equals checks, so equal keys
        // always hash alike.
        int r = 5;
        r = 31 * r + level;
        r = 31 * r + mesh.hashCode();
        return r;
    }

    @Override
    public String toString() {
        return "[mesh:" + mesh + ", level:" + level + "]";
    }
}
