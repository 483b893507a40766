/*
 * Runtime method marker read by DispatchByController, which keys the method by a non-blank name
 * and by each type other than -10000.
 */
package ai.velmerel.kit.data.doodle.utils.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Controller {

    String name() default "";

    int[] type() default { -10000 };
}
