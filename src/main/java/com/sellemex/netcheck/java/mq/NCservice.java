/*
 * Final class with an empty body; all behavior is inherited from NCmqSrvMgr.
 */
package com.sellemex.netcheck.java.mq;

import de.lanremex.NCmqSrvMgr;

public final class NCservice extends NCmqSrvMgr {}
