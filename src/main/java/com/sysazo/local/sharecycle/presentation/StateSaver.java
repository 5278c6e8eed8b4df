/*
 * Declares saving state into a Bundle and restoring it from one.
 */
package com.sysazo.local.sharecycle.presentation;

import android.os.Bundle;

public interface StateSaver {
    void restoreState(Bundle bundle);

    void saveState(Bundle bundle);
}
