/*
 * Marks a field with a view resource id; runtime retention lets code read that id by reflection.
 */
package com.belvebex.modelclass.binding;

import androidx.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Bind {
    @IdRes int value();
}
