/*
 * A template record holding model and rules strings plus file, id and squency ints.
 */
package com.sylarex.smartPartner.global.been;

public class RCTemplate {
	public String model;
	public String rules;
	public int    file;
	public int    id;
	public int squency;
}
