package com.zenrilio.app.util.showoff;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a hand-written helper of a model class (a derived getter, or a constructor that sets up
 * defaults), as opposed to a plain accessor of a Gson field. It has no effect at run time.
 */
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.CLASS)
public @interface CustomMethod {
}
