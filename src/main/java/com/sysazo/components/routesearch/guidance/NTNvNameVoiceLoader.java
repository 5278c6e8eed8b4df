/*
 * Declares native create, load and destroy calls over a long handle for loading voice data, backed
 * by the MediaLoader library.
 */
package com.sysazo.components.routesearch.guidance;

public class NTNvNameVoiceLoader {
      private native long create(long parentHandle, String path, int type);

      private native byte[] load(long handle, int voiceId);

      private native void destroy(long handle);

      static {
         System.loadLibrary("MediaLoader");
      }
}
