/*
 * Lists the possible outcomes of processing a file download.
 */
package com.pelrito.mzdx.download;

/**
 * 文件下载过程处理结果
 */
public enum FileResult {
	SUCCESS, FAILURE, CANCEL, EXSIT
}
