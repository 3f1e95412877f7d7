/*
 * Callbacks for the start, pause and finish of a recording.
 */
package com.zenvirix.modules.tencentxiaoshipin.imp;

public interface RecordRefreshListener {
	void onRecordStart();

	void onRecordPause();

	void onRecordFinish();
}
