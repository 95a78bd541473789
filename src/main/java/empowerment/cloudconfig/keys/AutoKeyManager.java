/*
 * Holds the fixed registry of keys to auto-load, filled once when the class initializes.
 * getKeyList hands out the live mutable list itself, so callers that change it also change what
 * later loads request.
 */
package empowerment.cloudconfig.keys;

import com.oplus.enterainment.game.empowerment.cloudconfig.keys.CloudConfigKey;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class AutoKeyManager {

    @NotNull
    private static final ArrayList<AutoKey> keyList = new ArrayList<AutoKey>();
    @NotNull
    public static final AutoKeyManager instance = new AutoKeyManager();

    @NotNull
    public final ArrayList<AutoKey> getKeyList() {
        return keyList;
    }


    private AutoKeyManager() {
    }

    static {
        // Both built-in keys are registered as enabled, so AutoKeyLoader requests each of them.
        keyList.add(new AutoKey(CloudConfigKey.KEY_VIP_OPERATION_PAGE, true));
        keyList.add(new AutoKey(CloudConfigKey.KEY_TEST_SWITCH, true));
    }

}
