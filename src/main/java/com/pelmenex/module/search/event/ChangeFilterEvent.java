/*
 * Plain mutable event that carries a filter index and an integer value, both defaulting to zero
 * and set through the constructor or the setters.
 */
package com.pelmenex.module.search.event;

public class ChangeFilterEvent {
    private int filterIndex = 0;
    private int value = 0;

    public ChangeFilterEvent(int filterIndex, int value) {
        this.filterIndex = filterIndex;
        this.value = value;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
