/*
 * Declares an empty class with no members, properties or methods.
 */
package com.velmerel.monitor.state

class MetrixState
