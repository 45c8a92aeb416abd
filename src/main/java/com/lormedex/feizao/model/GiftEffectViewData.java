package com.lormedex.feizao.model;

/**
 * One gift effect shown in the live room: an activity item or a combo of giftNum gifts.
 */
public class GiftEffectViewData {
    /** 活动礼物 */
    public boolean isActivityFlag;
    /** 礼物数量 */
    public int giftNum;
}
