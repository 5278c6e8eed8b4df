// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves: only the members this project calls.
package com.tbruyelle.rxpermissions2;

import java.util.List;

/** The answer for one permission (or, combined, for several): its name, whether it is granted, and whether to explain why it is needed. */
public class Permission {

    public final String name;
    public final boolean granted;
    /** True when the permission was denied but Android would still show the request dialog ("don't ask again" not ticked). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    /** Several answers as one: granted if all are, rationale if any wants one; the names joined by ", ". */
    public Permission(List<Permission> permissions) {
        StringBuilder names = new StringBuilder();
        boolean allGranted = true;
        boolean anyRationale = false;
        for (Permission permission : permissions) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(permission.name);
            allGranted &= permission.granted;
            anyRationale |= permission.shouldShowRequestPermissionRationale;
        }
        this.name = names.toString();
        this.granted = allGranted;
        this.shouldShowRequestPermissionRationale = anyRationale;
    }
}
