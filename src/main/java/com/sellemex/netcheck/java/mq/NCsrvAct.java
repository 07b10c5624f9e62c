/*
 * Final class with an empty body; all behavior is inherited from NCmqSrvDevAct.
 */
package com.sellemex.netcheck.java.mq;

import de.lanremex.NCmqSrvDevAct;

public final class NCsrvAct extends NCmqSrvDevAct {}
