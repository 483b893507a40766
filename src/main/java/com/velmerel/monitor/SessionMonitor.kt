/*
 * Empty singleton that has no state or behavior in this code.
 */
package com.velmerel.monitor

object SessionMonitor
