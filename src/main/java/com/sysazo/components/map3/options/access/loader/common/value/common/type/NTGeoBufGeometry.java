/*
 * Base type for decoded Geobuf geometries: parse picks a subclass from the protobuf type, and
 * callers reach the concrete shape through asLineGeometry.
 */
package com.sysazo.components.map3.options.access.loader.common.value.common.type;

import com.sysazo.components.map3.options.access.loader.common.value.common.protobuf.Geobuf.Data.Geometry;
import com.sysazo.components.map3.options.access.loader.common.value.common.protobuf.Geobuf.Data.Geometry.Type;

public abstract class NTGeoBufGeometry {
    private Type mGeometryType;

    /**
     * Only LINESTRING is handled, and every other type returns null. The type is stored here after
     * the subclass factory runs, because that factory does not set it.
     */
    static NTGeoBufGeometry parse(Geometry geometry) throws IndexOutOfBoundsException {
        NTGeoBufGeometry instance = null;
        switch (geometry.getType()) {
            case LINESTRING:
                instance = NTGeoBufLineGeometry.parseLineGeometry(geometry);
                break;

            default:
                break;
        }
        if (instance != null) {
            instance.mGeometryType = geometry.getType();
        }
        return instance;
    }

    /**
     * Null for any geometry that is not a line.
     */
    public final NTGeoBufLineGeometry asLineGeometry() {
        if (this instanceof NTGeoBufLineGeometry) {
            return (NTGeoBufLineGeometry) this;
        } else {
            return null;
        }
    }

    public Type getGeometryType() {
        return mGeometryType;
    }
}
