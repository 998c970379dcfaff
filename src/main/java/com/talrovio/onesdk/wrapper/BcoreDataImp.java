/*
 * Implements the report-point interface with both event report methods empty, ignoring every
 * event.
 */
package com.talrovio.onesdk.wrapper;

public class BcoreDataImp implements IReportPoint {

    @Override
    public void eventReport(int code, String id, int result) {

    }

    @Override
    public void eventReport(int code, String id, int result, String extra) {

    }
}
