/*
 * Lists the transport modes as plain enum constants with no fields or behavior.
 */
package com.sysazo.local.sharecycle.common;

public enum TransportType {
    WALK,
    CAR,
    TOTAL,
    BICYCLE
}
