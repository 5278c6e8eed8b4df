/*
 * Pairs sheet states with integer codes, and the Companion converts codes back, falling back to
 * UNDEFINED for any code not listed.
 */
package com.sysazo.local.sharecycle.common;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum SheetState {
    UNDEFINED(-1),
    EXPAND(3),
    HIDE(5),
    COLLAPSE(4);

    public static final Companion Companion = new Companion(null);
    private final int code;

    SheetState(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker gVar) {
            this();
        }

        /**
         * Linear scan of values(); for example, fromCode(4) returns COLLAPSE, while fromCode(7)
         * matches nothing and returns UNDEFINED, the same result as fromCode(-1).
         */
        public final SheetState fromCode(int i) {
            for (SheetState sheetState : values()) {
                if (sheetState.getCode() == i) {
                    return sheetState;
                }
            }
            return UNDEFINED;
        }

        public final boolean isExpanded(SheetState sheetState) {
            // The argument must be non-null, and only EXPAND counts as expanded.
            Intrinsics.checkParameterIsNotNull(sheetState, "newState");
            return sheetState == SheetState.EXPAND;
        }
    }
}
