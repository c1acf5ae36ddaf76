/*
 * Enum contract with index, typed value and display text; getCode and getName default to null.
 */
package com.fentalin.plm.common.enums;

public interface BaseEnum<T> {

    default T getCode() {
        return null;
    }

    default String getName() {
        return null;
    }

    int index();

    T value();

    String display();

}
