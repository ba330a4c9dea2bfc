/*
 * Stand-in for Umeng's update service (com.umeng.update), which can't be had here: the newer
 * version that an update check found.
 */
package com.umeng.update;

public class UpdateResponse {
	public final int versionCode;

	public UpdateResponse(int versionCode) {
		this.versionCode = versionCode;
	}
}
