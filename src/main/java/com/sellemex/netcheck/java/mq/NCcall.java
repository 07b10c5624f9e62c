/*
 * Final class with an empty body; all behavior is inherited from NCsysStateDevCall2.
 */
package com.sellemex.netcheck.java.mq;

import de.garrotec.sys.NCsysStateDevCall2;

public final class NCcall extends NCsysStateDevCall2 {}
