// Stand-in for wandersnail commons-android (cn.wandersnail.commons), EasyBLE's companion library,
// not served by Maven Central: marks an observer method.
package cn.wandersnail.commons.observer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Observe {
}
