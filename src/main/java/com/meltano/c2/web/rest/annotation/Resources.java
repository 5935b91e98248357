/*
 * Runtime-retained, inherited annotation that marks a class as a group of permission resources,
 * with an optional id and name that are both empty by default.
 */
package com.meltano.c2.web.rest.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 权限资源标注
 */
@Target( { ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface Resources {

    String permID() default "";

    String name() default "";
}
