/*
 * Declares the Java side of a native guidance manager. Every method is native, so each call hands
 * its arguments to code in the libraries loaded by the static initializer. Whatever the setters
 * store, such as update cycles, follow-road mode, guide language or phrase switches, is held by
 * native code, and the matching getters read it back from there.
 */
package com.sysazo.components.routesearch.guidance;

import com.sysazo.components.routesearch.route.NTRouteCompareResult;

import java.util.ArrayList;

public class NTNvGuidanceManager {
    private boolean initialized = false;

    public native void setWeatherUpdateCycle(int i);

    public native int getWeatherUpdateCycle();

    public native void setWeatherAlertUpdateCycle(int i);

    public native int getWeatherAlertUpdateCycle();

    public native boolean isDepatureGuidance(int routeNo, int linkNo);

    private native Object[] createArrivalGuidanceVoice(NTMediaLoader loader, boolean withText);

    private native Object[] createGuidanceVoice(NTMediaLoader loader, boolean checkSection, String routeId);

    private native Object[] createGuidanceVoiceAtIndex(NTMediaLoader loader, boolean withText);

    /**
     * These methods and the notification text method below all take the same pair of arguments: a
     * guidance info array and a continuous-section flag.
     */
    private native int getDistanceForGuidance(Object[] guidanceInfoList, boolean withContinuousSection);

    private native boolean isNotificationTiming(Object[] guidanceInfoList, boolean withContinuousSection);

    private native boolean isSpotDescriptionGuideTiming(Object[] guidanceInfoList, boolean withContinuousSection);

    /**
     * Static and keyed by an explicit native handle, so it needs no manager instance; bufSize is
     * passed straight through to native code.
     */
    private static native String ndkGetGuideText(long nativeHandle, int bufSize);

    private static native String ndkGetNotificationGuideText(long nativeHandle, int bufSize, Object[] guidanceInfoList, boolean withContinuousSection);

    private native String ndkGetNaturalGuideText(long nativeHandle, boolean onlyReplaced, int bufSize, int areaId);

    private native int ndkGetNamedVoiceStartId();

    private native int ndkGetStaticVoiceStartId();

    public native int[] getDepatureLandmarkInfo(int routeNo, int linkNo);

    public native ArrayList<NTTtsPhraseData> referenceGuidanceVoice(int routeNo, int linkNo, boolean withAudio);

    /**
     * The simulation methods are static, so they receive no instance and cannot refer to a
     * particular manager object; any simulation state belongs to the native side.
     */
    public static native void requestNextSimulateRoutePostiotion(NTGuidanceRouteMatchResult guidanceRouteMatchResult);

    public static native void setSimulateRoutePosition(int routeNo, int linkNo, int timeInLink);

    public static native void setSimulateDistance(int mesh);

    public static native void stopSimulation();

    public native boolean isFollowRoadNavigation();

    public native void setFollowRoadNavigation(boolean set);

    public native int getMaxSpeed();

    public native void setVelocityTuningGuidanceEnable(boolean set);

    public native boolean getVelocityTuningGuidanceEnable();

    public native void setGoalPassDistance(int set);

    public native void setGuideDLVoiceEnable(boolean enable);

    public native boolean getGuideDLVoiceEnable();

    public native void setGuidePhraseEnable(int phraseId, boolean enable);

    public native boolean isGuidePhraseEnable(int phraseId);

    public native void setGuideLanguage(int lang);

    public native int getGuideLanguage();

    public native int getWeatherGuidanceType();

    public native void setWeatherGuidanceType(int type);

    public native void setWeatherGuidanceUpdateEnabled(boolean enable);

    public native NTWeatherAlertInfo getUpdatedWeatherAlertGuidanceInfo();

    public native NTWeatherSuddenRainInfo getUpdatedSuddenRainWeatherGuidanceInfo();

    public native NTWeatherForecastInfo getUpdatedDestinationWeatherGuidanceInfo();

    public native NTWeatherRequestParam getWeatherGuidanceRequestParam(boolean rquestOK, boolean requestEnable);

    public native boolean isWeatherGuidanceRequestCycle();

    public native void updateWeatherGuidanceInfo(NTRouteWeatherInformation result);

    private native int resetRouteAndGuideData();

    private native int setRouteAndGuideData(int index, long handle, long routeHandle, boolean enabled, String id, boolean flag);

    /**
     * Argument order is new guide result, new route, old guide result, old route. All four are
     * plain longs, so a swapped pair still compiles and is passed through unchecked.
     */
    private native NTRouteCompareResult checkRouteChange(long newGuideResultHandle, long newGuidRouteHandle, long oldGuideResultHandle, long oldGuidRouteHandle, String checkId);

    private native int checkOnRoute(String subId, String id, NTGuidanceRouteMatchResult matchResult);

    private native int setRouteMatchPosition(int routeNo, int linkNo, int timeInLink);

    public native int isRouteCheckRequestable();

    private native boolean updateGuideData(long handle, String id);

    public native int getTargetScenicID();

    public native boolean setNightViewGuideTimeRange(int start, int end);

    public native void clearNightViewGuideTimeRange();

    public native void setRouteCheckCycle(int check);

    static {
        // Runs once when the class is initialised and loads the libraries in this order. If any
        // load throws UnsatisfiedLinkError, the remaining loads are skipped and class
        // initialisation fails, so no native method here can be used.
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("sqlite3");
        System.loadLibrary("GuidanceEngine");
        System.loadLibrary("NvSearcher");
        System.loadLibrary("NvGuidanceEngine");
        System.loadLibrary("GuidanceManager");
    }
}
