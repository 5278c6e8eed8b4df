/*
 * Lists the backend environments, each turning its scheme, authority and base path into a Uri; the
 * developer menu shows their names and selects one by ordinal.
 */
package com.sysazo.local.sharecycle.domain.network.environment

import android.net.Uri

enum class ApiEnvironment(private val scheme: String,
                          private val authority: String,
                          private val path: String) {
  PRO("https", "prod.api.example", "android_sharecycle/"),
  MOCHA("http", "staging.api.example", "v1/00002035/"),
  TOURING1("https", "dev1.api.example", "android_sharecycle/");

  fun buildUri(): Uri =
      Uri.Builder().scheme(scheme).encodedAuthority(authority).path(path).build()

  companion object {
    fun getNames() =
        ApiEnvironment.values().map { type -> type.name }.toTypedArray()
  }
}
