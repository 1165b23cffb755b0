/*
 * Timeouts in milliseconds, passed to Handler.postDelayed, and the text that ProgressTool reads.
 */
package com.sylarex.old.widget.progress;

public class ProgressToolOption {
	public int waittingTimeout;
	public boolean showImage;
	public int shortTimeout;
	public int longTimeout;
	public String timeoutText;
}
