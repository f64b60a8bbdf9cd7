/*
 * Holds fixed numbers and extra-key strings for the question-bank transfer code. They sit in
 * companion objects of nested interfaces, so callers read them straight from the interface (for
 * example CodeHolder.firstCode) without creating anything. CodeHolder pairs raw numeric codes with
 * getters named for paper types, so a getter and the field it returns must change together.
 * ExtraKeys gathers the string keys and numeric action types used to pass actions between screens.
 */
package com.evdanix.qbank_transfer

interface TransferConstants {
    interface LimitHolder {
        /**
         * These are plain val properties, not const, so Java callers reach them through the
         * companion's getters, such as LimitHolder.LimitValues.getUnsetValue(), rather than as
         * static fields.
         */
        companion object LimitValues {
            val unsetValue = -0x1
            val twoValue = 0x2
            val hundredValue = 0x64
        }
    }

    /**
     * code持有者
     */
    interface CodeHolder {
        companion object {
            val firstCode = 0x1
            val secondCode = 0x2
            val thirdCode = 0x3
            private val fourthCode = 0x4
            val fifthCode = 0x5
            val eighthCode = 0x8
            val ninthCode = 0x9
            private val tenthCode = 0xa
            val twelfthCode = 0xc
            private val sixteenthCode = 0x10
            val eighteenthCode = 0x12
            private val nineteenthCode = 0x13
            private val twentiethCode = 0x14
            val twentyFirstCode = 0x15
            val negativeHundredCode = -0x64
            val negativeHundredOneCode = -0x65

            /** Question-bank paper types, as the class learning report reads them (paperType). */
            fun getChapterType(): Int = firstCode
            fun getRealPaperType(): Int = secondCode
            fun getMockPaperType(): Int = thirdCode
            /**
             * The field behind this getter is private, so getHomeworkType() is the only way out of
             * the companion for code 4; getAiHomeworkType() does the same for the private code 16.
             */
            fun getHomeworkType(): Int = fourthCode
            fun getSpecialType(): Int = fifthCode
            fun getMockContestType(): Int = eighthCode
            fun getTestPointType(): Int = ninthCode
            fun getBrushType(): Int = twelfthCode
            fun getAiHomeworkType(): Int = sixteenthCode
        }
    }

    /**
     * extrakey持有者
     */
    interface ExtraKeys {
        companion object ExtraKeyValues {
            private val actionPrefix = ".QBANK_ACTION"
            /**
             * Extras keys are plain strings, so two features that put different values under this
             * same text in one Bundle overwrite each other.
             */
            val actionTypeKey = "QBANK_ACTION_TYPE"

            ///////////////////////////////////////////////////////////////////////////
            //主题-action参数
            ///////////////////////////////////////////////////////////////////////////
            private val shareSourceKey = "qbank_share_source"
            private val actionShareTitleKey = "qbank_action_share_title"
            private val actionShareContentKey = "qbank_action_share_content"
            private val actionShareWeiboContentKey = "qbank_action_share_weibo_content"
            private val actionShareLinkKey = "qbank_action_share_link"
            private val actionShareWeiboLinkKey = "qbank_action_share_weibo_link"
            private val actionShareUrlKey = "qbank_action_share_url"
            private val actionShareAppIdKey = "qbank_action_share_appid"
            private val actionSharePathKey = "qbank_action_share_path"
            private val shareImgKey = "qbank_share_img"
            private val consultSceneKey = "qbank_consult_scene"
            private val consultPositionKey = "qbank_consult_position"
            private val consultTimeKey = "qbank_consult_time"
            private val loginSceneKey = "qbank_login_scene"
            private val loginPositionKey = "qbank_login_position"
            private val actionLiaoTopicIdKey = "qbank_action_liao_topic_id"
            private val sharePdfKey = "qbank_share_pdf"
            private val sharePdfNameKey = "qbank_share_pdf_name"
            /**
             * The action type numbers are declared out of order, with six before three; only the
             * value carries meaning, not where the field sits in the list.
             */
            private val actionTypeOne = 0x1
            private val actionTypeTwo = 0x2
            private val actionTypeSix = 0x6
            private val actionTypeThree = 0x3
            private val actionTypeFour = 0x4
            private val actionTypeFive = 0x5
            private val actionTypeSeven = 0x7
            private val actionTypeEight = 0x8
            private val actionTypeNine = 0x9
            private val actionTypeTen = 0xa
        }
    }
}
