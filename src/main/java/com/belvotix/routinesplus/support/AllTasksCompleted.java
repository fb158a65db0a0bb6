package com.belvotix.routinesplus.support;

/**
 * Posted on the bus when every task of the routine is done.
 */
public class AllTasksCompleted {
}
