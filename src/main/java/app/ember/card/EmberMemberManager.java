/*
 * Holds constants only: login-state flags, member level codes 0 to 13, server result codes,
 * welfare types and statuses, and item counts per page on pad and phone. The private constructor
 * leaves INSTANCE as the only object.
 */
package app.ember.card;


import org.jetbrains.annotations.NotNull;

public final class EmberMemberManager {

    public static final int FLAG_EMBER_CARD = 3;

    public static final int FLAG_NORMAL_USER = 2;

    public static final int FLAG_NOT_LOGGED_IN = 1;

    public static final int EMBER_RED_TWO_STAR_LEVEL = 13;

    public static final int EMBER_RED_ONE_STAR_LEVEL = 12;

    public static final int EMBER_PURPLE_LEVEL = 11;

    public static final int EMBER_NORMAL_USER_LEVEL = 10;

    public static final int EMBER_GREEN_TWO_STAR_LEVEL = 9;

    /**
     * Numeric order does not follow star count within a colour: green three-star is 8, between
     * one-star at 7 and two-star at 9. Blue does the same, with 2 for three-star.
     */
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

    /**
     * Has the same value as ERROR_CODE_WELFARE_RECEIVE_SUCCESS, so a code of 300200 on its own
     * cannot tell a login success from a welfare receipt.
     */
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

    /**
     * Items per page are 4 on pad and 6 on phone.
     */
    public static final int ONE_PAGE_ITEM_SIZE_PAD = 4;

    public static final int ONE_PAGE_ITEM_SIZE_PHONE = 6;

    private EmberMemberManager() {
    }
}
