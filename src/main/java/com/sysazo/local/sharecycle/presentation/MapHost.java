/*
 * Lets a host expose the map component that BaseViewModel uses to build its injector.
 */
package com.sysazo.local.sharecycle.presentation;

import com.sysazo.local.sharecycle.di.MapActivityComponent;

public interface MapHost {
    MapActivityComponent getMapController();
}
