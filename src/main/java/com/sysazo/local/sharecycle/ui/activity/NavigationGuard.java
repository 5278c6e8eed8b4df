/*
 * Declares one boolean query that an implementer answers about moving back.
 */
package com.sysazo.local.sharecycle.ui.activity;

public interface NavigationGuard {

    boolean canNavigateBack();
}
