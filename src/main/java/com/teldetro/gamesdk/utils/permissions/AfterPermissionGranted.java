/*
 * Declares a method annotation kept at runtime that carries one int value, so code can find and
 * read it on methods by reflection.
 */
package com.teldetro.gamesdk.utils.permissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public  @interface AfterPermissionGranted {
    int value();
}
