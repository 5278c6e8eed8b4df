/*
 * Immutable value object for a map annotation, holding its type, location, label and node id. It
 * is built either from a rendering-layer NTAnnotationData or directly from values. The first path
 * converts the raw type string to an enum and strips escape sequences from the label. Equality,
 * hashing and toString cover all four fields, so instances with equal fields are interchangeable
 * as map keys or set members.
 */
package com.sysazo.map.control.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.annotation.NTAnnotationData;

public final class MapAnnotationData {
    private final AnnotationType type;
    private final NTGeoLocation location;
    private final String label;
    private final String nodeId;

    public MapAnnotationData(@NonNull NTAnnotationData annotationData) {
        // Throws if annotationData is null. Its type string must also be non-null, because parse
        // rejects null in the same way.
        Intrinsics.checkParameterIsNotNull(annotationData, "annotationData");

        AnnotationType type = AnnotationType.Companion.parse(annotationData.getType());
        NTGeoLocation location = annotationData.getLocation();
        String label = annotationData.getLabel();

        this.type = type;
        this.location = location;
        // The pattern is the two characters backslash and n, not a newline character, so a label
        // written as A\nB with a literal backslash becomes AB. Matching is case-sensitive, and a
        // null label stays null.
        this.label = label != null ? StringsKt.replace(label, "\\n", "", false) : null;
        this.nodeId = annotationData.getNodeId();
    }

    public MapAnnotationData(@NonNull AnnotationType type, @NonNull NTGeoLocation location, @Nullable String label, @Nullable String nodeId) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(location, "location");
        this.type = type;
        this.location = location;
        this.label = label;
        this.nodeId = nodeId;
    }

    public enum AnnotationType {
        TEXT, ICON, UNKNOWN;

        public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

        public static final class Companion {
            private Companion() {
            }

            public /* synthetic */ Companion(DefaultConstructorMarker marker) {
                this();
            }

            @NonNull
            public final AnnotationType parse(@NonNull String type) {
                // Only the exact lowercase strings icon and text are recognized. Any other value,
                // such as Icon or TEXT, maps to UNKNOWN.
                Intrinsics.checkParameterIsNotNull(type, "type");
                int i = 0;
                // The hash switch only narrows the candidates, and each case still confirms with
                // equals. A different string that shares a hash therefore falls through to
                // UNKNOWN.
                switch (type.hashCode()) {
                    case 3226745:
                        if (type.equals("icon")) {
                            i = 1;
                            break;
                        }
                        break;
                    case 3556653:
                        if (type.equals("text")) {
                            i = 2;
                            break;
                        }
                        break;
                }

                switch (i) {
                    case 1:
                        return ICON;
                    case 2:
                        return TEXT;
                    default:
                        return UNKNOWN;
                }
            }
        }
    }

    @Override public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MapAnnotationData)) {
            return false;
        }

        MapAnnotationData data = (MapAnnotationData) other;
        // Intrinsics.areEqual compares null-safely, so two null labels or two null node ids count
        // as equal.
        return Intrinsics.areEqual(this.type, data.type)
                && Intrinsics.areEqual(this.location, data.location)
                && Intrinsics.areEqual(this.label, data.label)
                && Intrinsics.areEqual(this.nodeId, data.nodeId);
    }

    @Override public int hashCode() {
        AnnotationType type = this.type;
        // Combines the fields by multiplying by 31, in the same order as equals, with a null field
        // adding 0. This keeps hashCode consistent with equals.
        int result = (type != null ? type.hashCode() : 0) * 31;
        NTGeoLocation location = this.location;
        result = (result + (location != null ? location.hashCode() : 0)) * 31;
        String label = this.label;
        result = (result + (label != null ? label.hashCode() : 0)) * 31;
        String nodeId = this.nodeId;
        result = (result + (nodeId != null ? nodeId.hashCode() : 0));

        return result;
    }

    @NonNull
    @Override public String toString() {
        return "MapAnnotationData(type=" + this.type + ", location=" + this.location + ", label=" + this.label + ", nodeId=" + this.nodeId + ")";
    }
}
