package com.oplus.enterainment.game.empowerment.amberzone.request

/**
 * The membership server's answer: resultCode "300200" with the member's data, "300403" when the
 * token is not signed in.
 */
class AmberMemberBean {
    var resultCode: String? = null
    var t: AmberMemberData? = null

    class AmberMemberData {
        var userInfo: UserInfo? = null
        var noLoginInfo: NoLoginInfo? = null
        var entryNonVipAttractionDto: EntryNonVipAttractionDto? = null
        var upgradeInfo: List<UpgradeInfo>? = null
        var actGuideInfo: ActGuideInfo? = null
        var privilegesInfo: List<PrivilegesInfo>? = null
    }

    /** The member: level 0 is a normal user, 1–13 the card levels. */
    class UserInfo {
        var userLevel: Int = 0
        var experienceCardUser: Boolean = false
        var levelBgPic: String? = null
        var privilegeNum: Int = 0
        var levelName: String? = null
        var userPoints: Long = 0
        var maxLevelPoints: Long = 0
    }

    class NoLoginInfo {
        var jumpUrl: String? = null
        var activityTitle: String? = null
    }

    /** A welfare offered to normal users: status 1 can be received, 2 is received (use it at welfareUrl). */
    class EntryNonVipAttractionDto {
        var welfareType: Int = 0
        var welfareStatus: Int = 0
        var welfareId: Long = 0
        var jumpUrl: String? = null
        var welfareIntroduction: String? = null
        var welfareTitle: String? = null
        var welfareUrl: String? = null
    }

    class UpgradeInfo {
        var title: String? = null
        var desc: String? = null
        var jumpUrl: String? = null
    }

    class ActGuideInfo {
        var title: String? = null
        var desc: String? = null
        var jumpUrl: String? = null
    }

    class PrivilegesInfo {
        var privilegeId: Long = 0
        var name: String? = null
        var iconUrl: String? = null
        var jumpUrl: String? = null
    }
}
