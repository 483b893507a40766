/*
 * Runtime method marker read by DispatchByChain; order ranks links when sorting is on, and -1 then
 * leaves the method out.
 */
package ai.velmerel.kit.data.doodle.utils.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 链式调用， 返回true时终止下个函数
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AnoChainFun {

    int order() default 0;
}
