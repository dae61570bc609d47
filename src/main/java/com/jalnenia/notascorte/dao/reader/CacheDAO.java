package com.jalnenia.notascorte.dao.reader;

import android.content.Context;

import com.jalnenia.notascorte.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheDAO {

	/**
	 * Copies the file just saved as fileName in the app's files folder to the name that
	 * StringUtils.cleanUrlFileName gives the URL it came from, where it is read when that URL
	 * can't be downloaded. Does nothing when there is no such file.
	 */
	public static void cacheFile(String fileName, String url, Context ctx) {
		File source = new File(ctx.getFilesDir(), fileName);
		String cacheName = StringUtils.cleanUrlFileName(url);
		if (!source.exists() || cacheName == null) {
			return;
		}
		InputStream is = null;
		OutputStream os = null;
		byte[] buffer = new byte[1024];
		int length;
		try {
			is = new FileInputStream(source);
			os = new FileOutputStream(new File(ctx.getFilesDir(), cacheName));
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException ignore) {
			}
		}
	}
}
