package com.solvemex.cardclientnew.util.file;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtils {

	/**
	 * Appends the text and a line break to the file (UTF-8), creating the file when it is missing.
	 * Used for the crash log, which keeps one line per crash until it is uploaded.
	 */
	public static void writeFile(String filePath, String content) {
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8");
			writer.write(content);
			writer.write("\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
