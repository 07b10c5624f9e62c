package de.garrotec.data.impl;

import java.util.regex.Pattern;

/**
 * The data constants of Constants2 plus the patterns that find addresses in command output.
 */
public interface Constants extends Constants2 {

    /** An IPv4 address anywhere in a text, e.g. in the output of ping. */
    Pattern PTN_IP4_INTEXT = IPV4_SEARCH_PATTERN;
}
