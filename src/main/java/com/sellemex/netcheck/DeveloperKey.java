package com.sellemex.netcheck;

public class DeveloperKey {
    /**
     * This is a compile-time constant, so other classes inline it. Changing it means recompiling
     * every class that reads it.
     */
    public static final String DEVELOPER_KEY = "YOUR_API_KEY";
}
