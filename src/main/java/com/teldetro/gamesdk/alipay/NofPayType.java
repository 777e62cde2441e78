/*
 * Enum of payment methods plus maxError, which is declared last and has ordinal 3.
 */
package com.teldetro.gamesdk.alipay;

/**
 * 支付方式：微信、支付宝、银联；maxError 表示未选择。
 */
public enum NofPayType {
	wechat, zhifubao, upmp, maxError
}
