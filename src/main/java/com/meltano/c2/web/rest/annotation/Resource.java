/*
 * Runtime-retained annotation that marks a controller method as a permission resource. It carries
 * an optional permission id, a name and a logging flag, which can be read back by reflection.
 */
package com.meltano.c2.web.rest.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控制器的注解，实际注册为资源
 */

@Target( { ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface Resource {

    /**
     * 
     * <pre>
     * 若没有指定权限id，则权限id为方法的全路径，包名.类名.方法名，如：com.meltano.c2.web.rest.control.C2Controller.view
     * 方法名相同的无参或有参方法发生冲突，比如save(),save(Bean)，考虑参数个数，如：com.meltano.c2.web.rest.control.C2Controller.saveBean
     * 若参数个数相同，考虑参数类型，如：com.meltano.c2.web.rest.control.C2Controller.saveStringDate
     * 不区分方法调用参数名称不一样的区别
     * </pre>
     * 
     */
    String permID() default "";

    // Defaults to an empty string, like permID.
    String name() default "";

    /**
     * 是否记录日志
     * 
     */
    boolean log() default false;
}
