/*
 * Wraps a native guidance result that is held as a long handle, with a reference count deciding
 * when the native object is destroyed. Static parse methods build a result from raw data plus a
 * string table, from protobuf bytes or from a log file, each tied to a route handle. The instance
 * methods take that handle to walk guidance points by first, next and previous index, read
 * per-point details, or serialize the result. Dropping references through release or finalize
 * decrements the count, and the release that reaches zero destroys the native object and zeroes
 * the handle.
 */
package com.sysazo.components.routesearch.guidance;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class NTNvGuidanceResult {
   /**
    * Once the last reference is gone, this is set to Integer.MIN_VALUE so that a later decrement
    * does not return zero again.
    */
   private AtomicInteger refCount;
   /**
    * Address of the native result passed to the ndk calls; set to 0 once the result is destroyed.
    */
   private long nativeHandle;

   private static native void nativeInit();

   private native boolean ndkNvGuidanceResultDestroy(long nativeHandle);

   /**
    * The parse methods are static and return the new native handle instead of storing it in an
    * instance. Each takes the route handle the result is built against.
    */
   private static native long ndkNvGuidanceResultParse(byte[] data, int dataSize, byte[] stringData, int stringDataSize, long routeHandle);

   private static native long ndkNvGuidanceResultParseProtobuf(byte[] data, int dataSize, long routeHandle);

   private static native long ndkNvGuidanceResultParseLogFile(long routeHandle, String filePath);

   private native int ndkNvGuidanceResultGetGpCount(long handle);

   private native NTGpInfo ndkNvGuidanceResultGetGpInfo(long handle, int index);

   private native int ndkNvGuidanceResultGetGpDistance(long handle, int startIndex, int endIndex);

   private native int ndkNvGuidanceResultGetGpTravelTime(long handle, int startIndex, int endIndex);

   private native int ndkNvGuidanceResultGetFirstGpIndex(long handle);

   private native int ndkNvGuidanceResultGetNextGpIndex(long handle, int index);

   private native int ndkNvGuidanceResultGetPrevGpIndex(long handle, int index);

   private native int ndkNvGuidanceResultGetFirstFloodGpIndex(long handle);

   private native int ndkNvGuidanceResultGetNextFloodGpIndex(long handle, int index);

   private native int ndkNvGuidanceResultGetPrevFloodGpIndex(long handle, int index);

   private native int ndkNvGuidanceResultGetFirstTargetGpIndex(long handle);

   private native int ndkNvGuidanceResultGetNextTargetGpIndex(long handle, int index);

   private native int ndkNvGuidanceResultGetPrevTargetGpIndex(long handle, int index);

   private native int ndkNvGuidanceResultGetNextTypeGpIndex(long handle, int index, int type);

   private native int ndkNvGuidanceResultGetPrevTypeGpIndex(long handle, int index, int type);

   private native int ndkNvGuidanceResultGetNextTypesGpIndex(long handle, int index, int[] types);

   private native int ndkNvGuidanceResultGetPrevTypesGpIndex(long handle, int index, int[] types);

   private native int ndkNvGuidanceResultGetFirstGpIndexOfFloor(long handle, int floor);

   private native int ndkNvGuidanceResultGetEndGpIndexOfFloor(long handle, int floor);

   private native int ndkNvGuidanceResultGetNextViaGpIndex(long handle, int index);

   private native int ndkNvGuidanceResultGetGpType(long handle, int index);

   private native NTTrafficRegulationInfo ndkNvGuidanceResultGetTrafficRegulationInfo(long handle, int index);

   private native NTGpInfo.NTTrafficInfo ndkNvGuidanceResultGetTrafficInfo(long handle, int index);

   private native NTGpInfo.NTSAPAInfo ndkNvGuidanceResultGetSAPAInfo(long handle, int index);

   private native ArrayList<NTGpInfo.MaxSpeedInfo> ndkNvGuidanceResultGetMaxSpeedInfo(long handle, int index);

   private native int[] ndkNvGuidanceResultGetVoiceIDs(long handle, int index, int type);

   private native int[] ndkNvGuidanceResultGetGuideImageIDs(long handle, int index, int type);

   private native int[] ndkNvGuidanceResultGetEtcSignImageIDs(long handle, int index, int type);

   private native int[] ndkNvGuidanceResultGetRoadSignboardIDs(long handle, int index, int type);

   private native int ndkNvGuidanceResultGetTollGateID(long handle, int index);

   private native int ndkNvGuidanceResultGetTollRoadID(long handle, int index);

   private native int ndkNvGuidanceResultGetFirstShowGpIndex(long handle);

   private native int ndkNvGuidanceResultGetNextShowGpIndex(long handle, int index);

   private native int ndkNvGuidanceResultGetPrevShowGpIndex(long handle, int index);

   private native int ndkNvGuidanceResultGetGuideFloorCount(long handle);

   private native int ndkNvGuidanceResultGetFirstMomentaryStopGpIndex(long handle);

   private native int ndkNvGuidanceResultGetNextMomentaryStopGpIndex(long handle, int index);

   private native int ndkNvGuidanceResultGetPrevMomentaryStopGpIndex(long handle, int index);

   private native boolean ndkNvGuidanceResultIsScenicGuide(long nativeHandle);

   private native boolean ndkNvGuidanceResultSerialize(long nativeHandle, String serializeFilePath);

   private native boolean ndkNvGuidanceResultSetDepStGateway(long nativeHandle, int type, byte[] stopName,
         NTNavigationExtensionGuidance.NTTurnDirection turnDirection);

   private native boolean ndkNvGuidanceResultSetDepStGatewayHasTTS(long nativeHandle, boolean hasTTSVoice);

   private native boolean ndkNvGuidanceResultUpdateGuidanceData(long handle, long iguideResult);

   private native byte[] ndkNvGuidanceResultSerializeGuidanceData(long nativeHandle);

   private native byte[] ndkNvGuidanceResultSerializeGuidancePointData(long nativeHandle);

   private native byte[] ndkNvGuidanceResultSerializeGuidanceStringData(long nativeHandle);

   /**
    * Called both explicitly and from finalize. With a count of 1, the first of these calls
    * destroys the result, and the second only decrements the sentinel.
    */
   public void release() {
      this.releaseReference();
   }

   // Destroys the native result once the last reference is released.
   private void releaseReference() {
      // With refCount at 2, one release leaves 1 and nothing is freed. The next release gives 0,
      // so the sentinel is stored, the native result is destroyed and the handle is cleared.
      if (this.refCount.decrementAndGet() == 0) {
         this.refCount.set(Integer.MIN_VALUE);
         this.ndkNvGuidanceResultDestroy(this.nativeHandle);
         this.nativeHandle = 0L;
      }
   }

   @Override
   protected void finalize() throws Throwable {
      // super.finalize runs inside try so that release in finally still runs if it throws. Garbage
      // collection therefore drops one reference.
      try {
         super.finalize();
      } finally {
         this.release();
      }
   }

   static {
      // nativeInit is called last because a native method cannot link before its library is
      // loaded; a failed load stops initialisation before nativeInit runs.
      System.loadLibrary("TIAccess");
      System.loadLibrary("sqlite3");
      System.loadLibrary("GuidanceEngine");
      System.loadLibrary("NvSearcher");
      System.loadLibrary("NvGuidanceEngine");
      System.loadLibrary("GuidanceManager");
      System.loadLibrary("RS6");
      nativeInit();
   }
}
