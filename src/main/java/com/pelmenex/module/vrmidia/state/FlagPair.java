/*
 * Holds two booleans that are set once in the constructor and only read afterwards.
 */
package com.pelmenex.module.vrmidia.state;

public class FlagPair {

    private boolean first;
    private boolean second;

    public FlagPair(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }

    public boolean getFirst() {
        return first;
    }

    public boolean getSecond() {
        return second;
    }
}
