/*
 * Final class with an empty body; all behavior is inherited from NCmqSrvJob.
 */
package com.sellemex.netcheck.java.mq;

import de.lanremex.NCmqSrvJob;

public final class NCsrvJob extends NCmqSrvJob {}
