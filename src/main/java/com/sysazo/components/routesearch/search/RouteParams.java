/*
 * Mutable holder for one route section with its start and end indices, a label and an origin
 * location, all set by the constructor; note, rank, offset and the expiry date are set afterwards
 * through setters.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.Date;

public class RouteParams {

	private NTRouteSection section = null;
	private int startIndex = -1;
	private int endIndex = -1;
	private String label = "";
	private String note = null;
	private NTGeoLocation origin = null;
	private boolean enabled = true;
	private boolean flagged = false;
	/**
	 * Rank and offset remain -1 until their setters run, while the -1 defaults of both indices are
	 * always replaced by the constructor arguments.
	 */
	private int rank = -1;
	private int offset = -1;
	private Date expiresAt = null;

	public RouteParams(NTRouteSection section, int startIndex, int endIndex, String label, NTGeoLocation origin) {

		this.section = section;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.label = label;
		this.origin = origin;
	}

    public NTRouteSection getSection() {
        return this.section;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setNote(String note) {
        this.note = note;
    }

	public void setExpiresAt(Date expiresAt) {
		this.expiresAt = expiresAt;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
