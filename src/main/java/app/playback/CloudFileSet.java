/*
 * Holds up to three cloud recording part files under one name, plus a flag that says whether the
 * set of fragments is complete. It is a plain mutable holder. Each getter returns what its setter
 * last stored, and any field never set stays null or false.
 */
package app.playback;

import com.videogo.openapi.bean.resp.CloudPartInfoFile;

public class CloudFileSet {
	private CloudPartInfoFile firstPart;
	private CloudPartInfoFile secondPart;
	private CloudPartInfoFile thirdPart;
	private String name;
	private boolean complete;// 是否片段完整

	public CloudPartInfoFile getFirstPart() {
		return firstPart;
	}

	public CloudPartInfoFile getThirdPart() {
		return thirdPart;
	}

	public CloudPartInfoFile getSecondPart() {
		return secondPart;
	}

	public String getName() {
		return name;
	}

	public boolean getComplete() {
		return complete;
	}

	public void setFirstPart(CloudPartInfoFile firstPart) {
		this.firstPart = firstPart;
	}

	public void setThirdPart(CloudPartInfoFile thirdPart) {
		this.thirdPart = thirdPart;
	}

	public void setSecondPart(CloudPartInfoFile secondPart) {
		this.secondPart = secondPart;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}
}
