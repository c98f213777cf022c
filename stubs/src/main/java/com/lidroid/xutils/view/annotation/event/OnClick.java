// Small working replacement of xUtils 2 (com.lidroid.xutils, not served by any registry); only the members this app calls.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method (taking one View, or nothing) that {@link com.lidroid.xutils.ViewUtils#inject}
 * sets as the click handler of the views with the given ids.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
