/*
 * Declares a pause and resume pair for objects that can be suspended.
 */
package com.sysazo.local.sharecycle.presentation;

public interface Pausable {
    void pause();

    void resume();
}
