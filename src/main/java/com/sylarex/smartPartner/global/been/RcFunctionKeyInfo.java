/*
 * Describes one key in a remote layout by its FunctionKeyType, name, position, size, code type and
 * key state; the single constructor sets every field.
 */
package com.sylarex.smartPartner.global.been;

import p6.KeyState;

public class RcFunctionKeyInfo {
	public FunctionKeyType mKeyType;
	/** 1字节     按键名长度   */
	public String mKeyName;
	/** 2字节     按键X坐标   */
	public int mKeyX;
	/** 2字节     按键Y坐标   */
	public int mKeyY;
	/** 2字节     按键长宽   */
	public int mKeyWidth;
	/** 2字节   按键高度  */
	public int mKeyHeight;
	/**7 只有功能数字键并自定义方向控制  */
	public int keyCodeType;
	/** 1字节     按键状态   */
	public KeyState mKeyState;	
	
	/**
	 * Width comes before height, matching mKeyWidth then mKeyHeight; all four geometry values are
	 * ints, so mixing them up still compiles.
	 */
	public RcFunctionKeyInfo(FunctionKeyType keyType, String keyName,int keyX,int keyY,int keyW,int keyH, int keyCodeType, KeyState keyState ){
		this.mKeyType = keyType;
		this.mKeyName = keyName;
		this.mKeyX = keyX;
		this.mKeyY = keyY;
		this.mKeyWidth = keyW;
		this.mKeyHeight = keyH;
		this.keyCodeType = keyCodeType;
		this.mKeyState = keyState;
	}
	
}
