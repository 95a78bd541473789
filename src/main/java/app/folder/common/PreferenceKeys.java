/*
 * Gathers the string keys for stored preferences as constants, and the class itself reads and
 * writes nothing.
 */
package app.folder.common;

public final class PreferenceKeys {
    
    public static final String PREFERENCE_PERSONALITY_SWITCH = "gesdk_personality_switch";
    public static final String PREFERENCE_PRIVACY_WEB_ENTER = "gesdk_privacy_web_enter";
    public static final String PREFERENCE_USER_AGREEMENT_WEB_ENTER = "gesdk_user_agreement_web_enter";
    public static final String PREFERENCE_COLLECT_PERSON_INFO_LIST = "gcsdk_collect_personal_info_list";
    public static final String PREFERENCE_REMOVE_PRIVACY_PERMISSION = "gesdk_remove_privacy_permission";
    public static final String PREFERENCE_PERSONALITY_RECOMMENDED_SWITCH = "personality_recommended_switch";
    /**
     * The private constructor leaves this as the only object; the keys are static, so callers
     * reach them through the class.
     */
    public static final app.folder.common.PreferenceKeys INSTANCE = new PreferenceKeys();
    
    private PreferenceKeys() {
        super();
    }
}
