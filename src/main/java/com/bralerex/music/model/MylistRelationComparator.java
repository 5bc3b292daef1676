/*
 * Sorts MylistRelation objects by ascending order, returning 1, 0 or -1 from a direct comparison,
 * so large values cannot overflow as a subtraction could. Arguments are cast, so any other type
 * throws ClassCastException.
 */
package com.bralerex.music.model;

import com.bralerex.music.database.MylistRelation;

import java.util.Comparator;

final class MylistRelationComparator implements Comparator<Object> {

    final MylistItem item;

    @Override
    public final int compare(Object lhs, Object rhs) {

        MylistRelation left = (MylistRelation) lhs;
        MylistRelation right = (MylistRelation) rhs;

        return left.order > right.order ? 1 : left.order == right.order ? 0
                : -1;
    }

    MylistRelationComparator(MylistItem item) {
        this.item = item;
    }

}
