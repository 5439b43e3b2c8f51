/*
 * Names the four sections of a report.
 */
package p.haeg.adapters

enum class ReportSection { GENERAL_INFO, MEDIATIONS, AD_NETWORKS, FEATURES }
