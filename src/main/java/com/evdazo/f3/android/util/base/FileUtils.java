/*
 * Reads a whole file into a string, or writes a string over a file, in the named charset. Streams
 * are closed even when the read or write throws, and every error goes to the caller.
 */
package com.evdazo.f3.android.util.base;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

	public static String readFile(String path, String charset) throws Exception {
		File file = new File(path);
		// The buffer is sized from the length before reading; readFully throws EOFException if the
		// file ends before the buffer is full.
		byte[] data = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		return new String(data, charset);
	}

	public static void writeFile(String content, String path, String charset) throws Exception {
		// Opening without append truncates any existing file.
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(content.getBytes(charset));
		} finally {
			out.close();
		}
	}
}
