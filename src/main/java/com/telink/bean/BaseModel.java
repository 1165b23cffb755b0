/*
 * Common serializable base for the data beans, with serialVersionUID fixed at 1.
 */
package com.telink.bean;

import java.io.Serializable;

/**
 * Bean基类
 *
 */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
