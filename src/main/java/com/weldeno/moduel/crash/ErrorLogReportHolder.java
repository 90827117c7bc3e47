package com.weldeno.moduel.crash;

/**
 * Holds the single ErrorLogReport; its constructor is package-private.
 */
enum ErrorLogReportHolder {
    INSTANCE;

    private final ErrorLogReport report = new ErrorLogReport();

    ErrorLogReport get() {
        return report;
    }
}
