/*
 * Request key for holiday data over a start and end Date; equality and hash use both dates, so two
 * requests for the same range compare equal.
 */
package com.sysazo.components.map3.options.access.loader.common.value.holiday.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

import java.util.Date;

public class NTHolidayMainRequestParam extends NTBaseRequestParams {

    private final Date mStartDate;
    private final Date mEndDate;

    public NTHolidayMainRequestParam(Date startDate , Date endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
    }

    private boolean equals(NTHolidayMainRequestParam other) {
        // Both dates must be non-null here and in hashCode, since each is dereferenced directly.
        return mStartDate.equals(other.getStartDate()) && mEndDate.equals(other.getEndDate());
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        if (other instanceof NTHolidayMainRequestParam) {
            return equals((NTHolidayMainRequestParam) other);
        } else {
            return false;
        }
    }

    public Date getEndDate() {
        return mEndDate;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    @Override
    public int hashCode() {
        // XOR of the two date hashes; swapping start and end gives the same hash, which only costs
        // a collision since equals still checks which date is which.
        return (mStartDate.hashCode() ^ mEndDate.hashCode());
    }
}
