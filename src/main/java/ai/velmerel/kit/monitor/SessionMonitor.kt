/*
 * Declares an empty singleton with no state or behavior.
 */
package ai.velmerel.kit.monitor

object SessionMonitor
