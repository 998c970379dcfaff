package com.talrovio.onesdk.wrapper;

/**
 * Event reporting, with the same two forms as BcoreData.eventReport.
 */
public interface IReportPoint {
    void eventReport(int code, String id, int result);

    void eventReport(int code, String id, int result, String extra);
}
