// Stand-in for wandersnail commons-android (cn.wandersnail.commons), not served by Maven Central:
// the thread an observer method wants to be called on.
package cn.wandersnail.commons.poster;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RunOn {
    ThreadMode value() default ThreadMode.UNSPECIFIED;
}
