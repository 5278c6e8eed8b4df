/*
 * Holds a latitude, longitude and mesh value, each starting at -1. The setters fill them in,
 * isValid reports whether all three have moved off -1, and claerResult sets all three back to -1
 * so the holder can be reused.
 */
package com.sysazo.components.routesearch.guidance;

public class NTGuidanceOnRouteMeshIDResult
{
    public static final int INVALID_ONROUTEMESHID_RESULT = -1;

    private int mLatitude = INVALID_ONROUTEMESHID_RESULT;
    private int mLongitude = INVALID_ONROUTEMESHID_RESULT;
    private int mMesh = INVALID_ONROUTEMESHID_RESULT;

    public void claerResult()
    {
        mLatitude = INVALID_ONROUTEMESHID_RESULT;
        mLongitude = INVALID_ONROUTEMESHID_RESULT;
        mMesh = INVALID_ONROUTEMESHID_RESULT;
    }

    public int getLatitude()
    {
        return mLatitude;
    }

    public int getLongitude()
    {
        return mLongitude;
    }

    public int getMesh()
    {
        return mMesh;
    }

    /**
     * A field really set to -1 also reads as invalid: for example, mesh 5 with latitude -1 returns
     * false.
     */
    public boolean isValid()
    {
        if (INVALID_ONROUTEMESHID_RESULT == mMesh) return false;

        if (INVALID_ONROUTEMESHID_RESULT == mLatitude) return false;

        if (INVALID_ONROUTEMESHID_RESULT == mLongitude) return false;

        return true;
    }

    public void setLatitude(int latitude)
    {
        mLatitude = latitude;
    }

    public void setLongitude(int longitude)
    {
        mLongitude = longitude;
    }

    public void setMesh(int mesh)
    {
        mMesh = mesh;
    }
}
