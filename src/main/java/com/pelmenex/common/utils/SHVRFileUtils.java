/*
 * Measures, clears and writes app files. calcCacheSize and clearCache walk the same three
 * SHVREnvUtils directories plus the ImageLoader disk cache, using the recursive helpers
 * getFileDirSize and deleteCacheDirs. saveImageToSD writes a bitmap as JPEG, then asks the media
 * scanner to index it.
 */
package com.pelmenex.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/** 文件 相关 */

public class SHVRFileUtils {
	/** 获取缓存文件大小 */
	public static String calcCacheSize() {

		// The total covers the image cache, the video cover cache, the directory from the ImageLoader
		// chain and the Unity cache directory.
		String imageCachePath = SHVREnvUtils.getAppImgCacheDir();
		File imageFile = new File(imageCachePath);
		long imageSize = getFileDirSize(imageFile);

		String coverCachePath = SHVREnvUtils.getVideoCoverCachePath();
		File cacheFile = new File(coverCachePath);
		long coverSize = getFileDirSize(cacheFile);

		long diskCacheSize = getFileDirSize(ImageLoader.getInstance().getDiskCache().getDirectory());

		String unityCachePath = SHVREnvUtils.getUityCacheDir();
		File unityCacheFile = new File(unityCachePath);
		long unityCacheSize = getFileDirSize(unityCacheFile);

		long totalSize = imageSize + coverSize + diskCacheSize
				+ unityCacheSize;

		return formatFileSize(totalSize);
	}

	/**
	 * Only files are deleted; the directory trees themselves remain. The ImageLoader disk cache is then cleared
	 * separately.
	 */
	public static void clearCache() {
		String imageCachePath = SHVREnvUtils.getAppImgCacheDir();
		String coverCachePath = SHVREnvUtils.getVideoCoverCachePath();
		File imageFile = new File(imageCachePath);
		File cacheFile = new File(coverCachePath);
		File unityCacheFile = new File(SHVREnvUtils.getUityCacheDir());

		// clear cache
		deleteCacheDirs(cacheFile);
		// clear imageFile
		deleteCacheDirs(imageFile);

		// Only the Unity directory is checked here. The other two are checked inside
		// deleteCacheDirs, which returns early for a missing path.
		if (unityCacheFile.exists()) {
			deleteCacheDirs(unityCacheFile);
		}

		ImageLoader.getInstance().clearDiskCache();
	}

	/**
	 * 删除当前文件目录下的所有文件
	 * 
	 * @param dir
	 */
	private static void deleteCacheDirs(File dir) {
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;

		// Recursion removes files in subdirectories too, but not the subdirectories themselves.
		for (File file : dir.listFiles()) {
			if (file.isDirectory())
				deleteCacheDirs(file);
			else
				deleteFile(file);
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param file
	 */
	public static boolean deleteFile(File file) {
		// Failures are reported as false instead of being thrown.
		boolean result = false;
		try {
			result = file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取文件大小 格式化成M
	 * 
	 * @param size
	 */
	public static String formatFileSize(long size) {
		// Divides by 1024*1024 and keeps one decimal: 1572864 bytes gives "1.5M". Zero or negative
		// sizes give "0.0M".
		String fileSizeString = "0.0M";
		if (size > 0) {
			DecimalFormat df = new DecimalFormat("0.0");
			fileSizeString = df.format((float) size / (1024 * 1024)) + "M";
		}

		return fileSizeString;
	}

	/**
	 * 获取文件夹大小
	 * 
	 * @param file
	 */
	public static long getFileDirSize(File file) {
		// Adds file lengths recursively; a path that does not exist counts as 0.
		long size = 0;
		if (file.exists()) {
			File[] children = file.listFiles();
			for (File child : children) {
				if (child.isDirectory())
					size += getFileDirSize(child);// 递归调用继续统计
				else
					size += child.length();// 累加
			}
		}

		return size;
	}

	/**
	 * 保存图片至SD
	 * 
	 * @param path
	 *            图片保存的完整路径
	 * @param bitmap
	 */
	public static void saveImageToSD(Context context, String path,
			Bitmap bitmap, int quality) throws IOException {

		// Parent directories come from the text before the last separator, so the path must
		// contain one. A null bitmap creates nothing and writes nothing.
		if (bitmap != null) {
			int index = path.lastIndexOf(File.separator);
			String dir = path.substring(0, index);
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
		}

		if (bitmap == null) {
			return;
		}

		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(path));
		try {
			// Always writes JPEG whatever the file extension, with quality as the 0-100
			// compression value. The stream is closed in finally, and an IOException from opening
			// or writing reaches the caller before any scan.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			bos.flush();
		} finally {
			bos.close();
		}

		if (context != null) {
			scanPhoto(context, path);
		}

	}

	/**
	 * 插入到相册
	 * 
	 * @param imgFileName
	 */
	public static void scanPhoto(Context context, String imgFileName) {
		// Broadcasts the file URI to the media scanner so the gallery can list the new image.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(imgFileName);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		context.sendBroadcast(mediaScanIntent);
	}

}
