/*
 * Holds one file's name, path and id, plus an audio duration that starts at 0.
 */
package com.caldedex.controller.bean;

public class FileBean {
	public String fileName;
	public String filePath;
	public String fileId;
	public int audioDuration = 0;

}
