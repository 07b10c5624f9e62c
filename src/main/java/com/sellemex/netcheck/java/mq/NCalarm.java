/*
 * Final class with an empty body; all behavior is inherited from NCmqAlarm.
 */
package com.sellemex.netcheck.java.mq;

import de.lanremex.NCmqAlarm;

public final class NCalarm extends NCmqAlarm {}
