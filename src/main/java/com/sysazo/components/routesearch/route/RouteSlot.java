/*
 * Declares an empty public class with no fields or methods.
 */
package com.sysazo.components.routesearch.route;

public class RouteSlot {
}
