// Stand-in for the service platform IPC framework's per-method annotation (outside code):
// the id under which a method of an IPC interface is called in the other app.
package com.heytap.msp.ipc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface a_2 {
    int methodId();
}
