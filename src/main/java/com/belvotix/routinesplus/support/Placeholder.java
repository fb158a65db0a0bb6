package com.belvotix.routinesplus.support;

/**
 * Empty class with no members; nothing in the shown code reads or extends it.
 */
public class Placeholder {
}
