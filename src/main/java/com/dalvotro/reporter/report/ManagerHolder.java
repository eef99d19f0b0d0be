package com.dalvotro.reporter.report;

// Holds the single ReportManager instance
class ManagerHolder {
    /**
     * Created once when the class is first initialized through getInstance(); the JVM makes that
     * initialization thread-safe.
     */
    static final ReportManager INSTANCE = new ReportManager();
}
