// Stand-in for the Xiaomi MiPush SDK (vendor jar, on no registry): no Xiaomi push service here.
package com.xiaomi.clientreport.data;

/** A client report record of the SDK. */
public class PerfClientReport {
}
