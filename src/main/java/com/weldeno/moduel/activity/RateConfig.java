/*
 * Holds one service type's scale and display fields, and applies the scale to integer amounts.
 */
package com.weldeno.moduel.activity;

import java.math.BigDecimal;

public class RateConfig
{
	/**
	 * 服务类型
	 */
	public int typeId;
	/**
	 * 比例
	 */
	public float scale;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 说明
	 */
	public String desc;

	public String url;

	public String icon;

	public int scaleValue(int value)
	{
		// Going through String.valueOf uses the float as printed rather than its binary value;
		// intValue drops the fraction, so scale 0.15 with value 10 gives 1.5, returned as 1.
		return new BigDecimal(String.valueOf(scale)).multiply(new BigDecimal(value)).intValue();
	}

}
