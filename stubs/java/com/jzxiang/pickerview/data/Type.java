// Stand-in for the jzxiang picker's Type: which fields the picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    HOURS_MINS
}
