package com.zenvirix.modules.tencentxiaoshipin;

/**
 * Posted on the EventBus after a recharge has been paid, so that screens showing the balance can
 * refresh it.
 */
public class RechargeSuccessEvent {
}
