package com.sylarex.smartPartner.global.been;

/**
 * 
 *	描述：遥控器才有的自定义类型
 */
public enum FunctionKeyType {
	/** 自定义方向控制 */
	CTL_CHANNEL,
	/** 只有功能数字键的 */
	CTL_NUM,
}
