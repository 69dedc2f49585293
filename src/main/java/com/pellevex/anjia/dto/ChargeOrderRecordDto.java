/*
 * Pairs the BaseDto reply with a ChargeOrder payload type.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * 钱包充值下单结果，extrDatas 中是商户订单号
 */
public class ChargeOrderRecordDto extends BaseDto {
	/**
	 * This field hides BaseDto's extrDatas. getExtrDatas() here is a covariant override, while
	 * BaseDto.getExtrDatas(Class) reads the base field.
	 */
	private ChargeOrder extrDatas;

	public ChargeOrder getExtrDatas() {
		return extrDatas;
	}

	public void setExtrDatas(ChargeOrder extrDatas) {
		this.extrDatas = extrDatas;
	}

	public static class ChargeOrder implements Serializable {
		private String out_trade_no;

		public String getOut_trade_no() {
			return out_trade_no;
		}

		public void setOut_trade_no(String out_trade_no) {
			this.out_trade_no = out_trade_no;
		}
	}
}
