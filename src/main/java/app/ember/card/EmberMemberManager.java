package app.ember.card;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u000e\n\u0002\u0010\u000e\n\u0002\b\u0010\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0013X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u0013X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0015\u001a\u00020\u0013X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0016\u001a\u00020\u0013X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0017\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0018\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0019\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001a\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001c\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001d\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010 \u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010!\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\"\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006#", d2 = {"Lcom/oplus/enterainment/game/empowerment/amberzone/EmberMemberManager;", "", "()V", "EMBER_BLACK_LEVEL", "", "EMBER_BLUE_ONE_STAR_LEVEL", "EMBER_BLUE_THREE_STAR_LEVEL", "EMBER_BLUE_TWO_STAR_LEVEL", "EMBER_DIAMOND_LEVEL", "EMBER_GOLDEN_ONE_STAR_LEVEL", "EMBER_GOLDEN_TWO_STAR_LEVEL", "EMBER_GREEN_ONE_STAR_LEVEL", "EMBER_GREEN_THREE_STAR_LEVEL", "EMBER_GREEN_TWO_STAR_LEVEL", "EMBER_NORMAL_USER_LEVEL", "EMBER_PURPLE_LEVEL", "EMBER_RED_ONE_STAR_LEVEL", "EMBER_RED_TWO_STAR_LEVEL", "ERROR_CODE_LOGIN_FAILED", "", "ERROR_CODE_LOGIN_SUCCESS", "ERROR_CODE_SERVER_ERROR", "ERROR_CODE_WELFARE_RECEIVE_SUCCESS", "FLAG_EMBER_CARD", "FLAG_NORMAL_USER", "FLAG_NOT_LOGGED_IN", "ONE_PAGE_ITEM_SIZE_PAD", "ONE_PAGE_ITEM_SIZE_PHONE", "WELFARE_STATUS_NONE", "WELFARE_STATUS_RECEIVED", "WELFARE_STATUS_USE", "WELFARE_TYPE_COUPON_PACKAGE", "WELFARE_TYPE_NONE", "WELFARE_TYPE_PLAY_CARD", "WELFARE_TYPE_VOUCHER", "empowerment_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
public final class EmberMemberManager {

    public static final int FLAG_EMBER_CARD = 3;

    public static final int FLAG_NORMAL_USER = 2;

    public static final int FLAG_NOT_LOGGED_IN = 1;

    public static final int EMBER_RED_TWO_STAR_LEVEL = 13;

    public static final int EMBER_RED_ONE_STAR_LEVEL = 12;

    public static final int EMBER_PURPLE_LEVEL = 11;

    public static final int EMBER_NORMAL_USER_LEVEL = 10;

    public static final int EMBER_GREEN_TWO_STAR_LEVEL = 9;

    public static final int EMBER_GREEN_THREE_STAR_LEVEL = 8;

    public static final int EMBER_GREEN_ONE_STAR_LEVEL = 7;

    public static final int EMBER_GOLDEN_TWO_STAR_LEVEL = 6;

    public static final int EMBER_GOLDEN_ONE_STAR_LEVEL = 5;

    public static final int EMBER_DIAMOND_LEVEL = 4;

    public static final int EMBER_BLUE_TWO_STAR_LEVEL = 3;

    public static final int EMBER_BLUE_THREE_STAR_LEVEL = 2;

    public static final int EMBER_BLUE_ONE_STAR_LEVEL = 1;

    public static final int EMBER_BLACK_LEVEL = 0;

    @NotNull
    public static final EmberMemberManager INSTANCE = new EmberMemberManager();

    @NotNull
    public static final String ERROR_CODE_LOGIN_SUCCESS = "300200";

    @NotNull
    public static final String ERROR_CODE_SERVER_ERROR = "300500";

    @NotNull
    public static final String ERROR_CODE_LOGIN_FAILED = "300403";

    @NotNull
    public static final String ERROR_CODE_WELFARE_RECEIVE_SUCCESS = "300200";

    public static final int WELFARE_TYPE_VOUCHER = 3;

    public static final int WELFARE_TYPE_COUPON_PACKAGE = 2;

    public static final int WELFARE_TYPE_PLAY_CARD = 1;

    public static final int WELFARE_TYPE_NONE = 0;

    public static final int WELFARE_STATUS_USE = 2;

    public static final int WELFARE_STATUS_RECEIVED = 1;

    public static final int WELFARE_STATUS_NONE = 0;

    public static final int ONE_PAGE_ITEM_SIZE_PAD = 4;

    public static final int ONE_PAGE_ITEM_SIZE_PHONE = 6;

    private EmberMemberManager() {
    }
}
