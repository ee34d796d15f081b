/*
 * Reads, writes and deletes small text log files in the app's private storage, reached through a
 * lazily created shared instance. ReporterReceiver reads the exception log with readDataToReport
 * and deletes it with ClearRunLogFiles once the server accepts it.
 */
package com.solvemex.cardclientnew.server.report;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ReportMessage {

	public static final int LOG_TYPE_UPLOADED_INFO_NORMAL = 403;
	public static final String REPORT_FILE_TYPE = "exception.log";
	private static ReportMessage rePorterMessage = null;

	public static ReportMessage getInstance() {
		if (null == rePorterMessage) {
			rePorterMessage = new ReportMessage();
		}
		return rePorterMessage;
	}

	/**
	 * Returns the file's lines joined with no separator, because readLine drops line breaks. It
	 * returns an empty string when context is null, when the file is missing, or when reading
	 * fails partway, since mydata is only assigned after the loop finishes.
	 */
	public String readDataToReport(String file, Context context) {
		String mydata = "";
		FileInputStream inputstream = null;
		StringBuffer sb = new StringBuffer();
		BufferedReader br;
		InputStreamReader inReader;
		if (context != null) {
			try {
				inputstream = context.openFileInput(file);
				inReader = new InputStreamReader(inputstream);
				br = new BufferedReader(inReader);
				String line = null;

				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				mydata = sb.toString();
				inputstream.close();
			} catch (FileNotFoundException e) {
				// 没有日志文件时返回空字符串
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != inputstream) {
					try {
						inputstream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return mydata;
	}
	
	public void saveRunLogInFile(Context mContext, String filename, String log){
        FileOutputStream outStream;
        try {
            // MODE_PRIVATE replaces any existing content, so each call leaves only the latest log.
            // The text is encoded with the platform default charset.
            outStream = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
            outStream.write(log.getBytes());
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
	public void ClearRunLogFiles(Context mContext, String filename){
		mContext.deleteFile(filename);
	}
}
