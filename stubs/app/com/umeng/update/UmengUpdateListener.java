/*
 * Stand-in for Umeng's update service (com.umeng.update), which can't be had here: the listener
 * that UmengUpdateAgent.update answers through.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	/** updateStatus: 0 a newer version, 1 none, 2 not on wifi, 3 time out. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
