/*
 * Declares five remote calls on a service component, each tagged with a distinct methodId from 1
 * to 5; every call returns void, so results come back only through the IMspCallback passed with
 * it.
 */
package app.mellatia.ipc;

import com.heytap.msp.IMspCallback;
import com.heytap.msp.ipc.annotation.IPCType;
import com.heytap.msp.ipc.annotation.a_2;
import com.heytap.msp.ipc.annotation.b_2;

/**
 * IPC interface bound to the cloud control service.
 */

@b_2(
        authsOrActions = "com.heytap.htms.action.CLOUD_CTRL_SERVICE",
        ipcType = IPCType.SERVICE,
        targetComponentClass = "com.heytap.msp.mellatia.ipc.MellaTiaService",
        targetModuleClass = "com.heytap.msp.mellatia.ipc.MellaTiaServiceModule")
public interface MellaTiaService {

    @a_2(methodId = 1)
    public void queryConfig(String str, IMspCallback iMspCallback);

    /**
     * Unlike the other four calls, this one takes two strings before the callback.
     */
    @a_2(methodId = 2)
    public void invokeAction(String str, String str2, IMspCallback iMspCallback);

    @a_2(methodId = 3)
    public void updateConfig(String str, IMspCallback iMspCallback);

    @a_2(methodId = 4)
    public void unregisterListener(String str, IMspCallback iMspCallback);

    @a_2(methodId = 5)
    public void registerListener(String str, IMspCallback iMspCallback);
}
