/*
 * Immutable, serializable record of one train-line incident made of four strings: a display name
 * for the line, the announcement, the condition and a summary. Equality compares all four with
 * null-safe checks, and hashCode folds the same four in the same order, so equal reports hash
 * alike. TrainAccidentReportList holds these records in a list.
 */
package com.sysazo.local.sharecycle.domain.data.operation;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class TrainAccidentReport implements Serializable {
    private final String displayLinkName;
    private final String announced;
    private final String condition;
    private final String summary;

    public TrainAccidentReport(String displayLinkName, String announced, String condition, String summary) {
        // All four arguments are checked before any field is assigned, so a null in any one fails
        // construction instead of leaving a partly filled report.
        Intrinsics.checkParameterIsNotNull(displayLinkName, "displayLinkName");
        Intrinsics.checkParameterIsNotNull(announced, "announced");
        Intrinsics.checkParameterIsNotNull(condition, "condition");
        Intrinsics.checkParameterIsNotNull(summary, "summary");
        this.displayLinkName = displayLinkName;
        this.announced = announced;
        this.condition = condition;
        this.summary = summary;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TrainAccidentReport) {
                TrainAccidentReport report = (TrainAccidentReport) o;
                if (Intrinsics.areEqual(displayLinkName, report.displayLinkName)
                        && Intrinsics.areEqual(announced, report.announced)
                        && Intrinsics.areEqual(condition, report.condition)
                        && Intrinsics.areEqual(summary, report.summary)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getAnnounced() {
        return announced;
    }

    public final String getCondition() {
        return condition;
    }

    public final String getDisplayLinkName() {
        return displayLinkName;
    }

    public final String getSummary() {
        return summary;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 before adding the next field's hash: field
        // hashes a, b, c, d give ((a*31+b)*31+c)*31+d. Reordering the fields changes the result.
        int result = (displayLinkName != null ? displayLinkName.hashCode() : 0) * 31;
        result = (result + (announced != null ? announced.hashCode() : 0)) * 31;
        result = (result + (condition != null ? condition.hashCode() : 0)) * 31;
        return result + (summary != null ? summary.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TrainAccidentReport(displayLinkName=" + displayLinkName + ", announced=" + announced + ", condition="
                + condition + ", summary=" + summary + ")";
    }
}
