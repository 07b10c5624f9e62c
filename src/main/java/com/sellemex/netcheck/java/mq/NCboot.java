/*
 * Final class with an empty body; all behavior is inherited from NCmqBoot.
 */
package com.sellemex.netcheck.java.mq;

import de.lanremex.NCmqBoot;

public final class NCboot extends NCmqBoot {}
