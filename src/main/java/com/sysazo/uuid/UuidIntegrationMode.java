/*
 * Lists the UUID storage modes; each key names both a mode's database file and the content
 * authority suffix used to reach it.
 */
package com.sysazo.uuid;

public enum  UuidIntegrationMode {

    NotIntegration("uuid_integration_private"),
    Sysazo("uuid_integration"),
    Kddi("uuid_integration_kddi"),
    Docomo("uuid_integration_docomo");

    private final String key;

    UuidIntegrationMode(final String key) {
        this.key = key;
    }

    String getKey() {
        return key;
    }

}
