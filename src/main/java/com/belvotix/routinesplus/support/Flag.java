/*
 * Wraps one boolean that is set on construction and only read afterwards.
 */
package com.belvotix.routinesplus.support;

public class Flag {
    private boolean value;

    public Flag(boolean flagValue) {
        value = flagValue;
    }

    public boolean getValue() {
        return value;
    }
}
