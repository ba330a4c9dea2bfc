package com.pelrito.mzdx.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL to a file; a failed download leaves no partial file behind.
 */
public class FileDownload {

	private final String url;
	private final String destPath;

	public FileDownload(String url, String destPath) {
		this.url = url;
		this.destPath = destPath;
	}

	/** override 为 false 时已存在的文件不再下载 */
	public FileResult download(boolean override) {
		File dest = new File(destPath);
		if (dest.exists() && !override) {
			return FileResult.EXSIT;
		}
		File tmp = new File(destPath + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return FileResult.FAILURE;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (dest.exists() && !dest.delete() || !tmp.renameTo(dest)) {
				tmp.delete();
				return FileResult.FAILURE;
			}
			return FileResult.SUCCESS;
		} catch (IOException e) {
			tmp.delete();
			return FileResult.FAILURE;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
