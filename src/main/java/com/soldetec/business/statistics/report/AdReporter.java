package com.soldetec.business.statistics.report;

import com.soldetec.business.report.ActivityReporter;

/**
 * ActivityReporter under the name the time award uses.
 */
public class AdReporter extends ActivityReporter {
}
