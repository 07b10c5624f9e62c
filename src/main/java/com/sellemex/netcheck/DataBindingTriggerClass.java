package com.sellemex.netcheck;

/**
 * This class declares no members, so only its default constructor can be called.
 */
public class DataBindingTriggerClass{}
