// Stand-in for the service platform IPC framework's per-interface annotation (outside code):
// where the other app's side of an IPC interface is found (action, kind, component, module).
package com.heytap.msp.ipc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface b_2 {
    String authsOrActions();

    IPCType ipcType();

    String targetComponentClass();

    String targetModuleClass();
}
