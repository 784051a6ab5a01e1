/*
 * Immutable month and day pair, set once in the constructor; any int is stored as given, with no
 * range check.
 */
package com.garbetro.lannbible.module.pray.data;

public class BaseData {
    private final int month;
    private final int day;

    public BaseData(int month, int day) {
        this.month = month;
        this.day = day;
    }

    public final int getDay() {
        return day;
    }

    public final int getMonth() {
        return month;
    }
}
