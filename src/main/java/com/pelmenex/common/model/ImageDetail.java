/*
 * Reads the EXIF metadata and byte size of an image file once, at construction, and exposes them
 * as display-ready text. Any failure while reading is printed and swallowed, so fields read before
 * the failure keep their values and the rest stay null or zero. The date, device name and size
 * getters format the raw values on demand; filePath and width can be replaced later through
 * setters.
 */
package com.pelmenex.common.model;

import android.media.ExifInterface;
import android.util.Log;

import com.pelmenex.common.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class ImageDetail {

    /**
     * 拍摄时间
     */
    private String dateTime;
    /**
     * 相机厂商
     */
    private String make;
    /**
     * 相机型号
     */
    private String model;
    /**
     * 纬度、经度
     */
    private float[] latLong = new float[2];
    /**
     * 文件大小
     */
    private long fileSize;
    /**
     * 图片宽度
     */
    private String width;
    /**
     * 图片高度
     */
    private String height;

    /**
     * Not read from the file; it is only set through setFilePath.
     */
    private String filePath;


    public ImageDetail(File imgFile) {
        try {

            // An unreadable or missing file makes this throw IOException, which the catch below
            // prints and swallows.
            ExifInterface exifInterface = new ExifInterface(imgFile.getAbsolutePath());
            dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            make = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
            model = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
            width = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            height = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
            fileSize = readFileSize(imgFile);

            // getLatLong fills the array only when the file has GPS tags; otherwise latLong is set
            // to null, and the coordinate getters turn that into 0.
            if (!exifInterface.getLatLong(latLong)) {
                latLong = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private static long readFileSize(File imgFile) throws IOException {
        long size = 0;
        if (imgFile.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(imgFile);
            // available() is used as the file length, giving the bytes readable without blocking;
            // a missing file skips this step and gives 0.
            size = fis.available();
            fis.close();
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * Converts the EXIF yyyy:MM:dd HH:mm:ss form into yyyy.MM.dd,HH:mm, dropping the seconds.
     * Empty input returns "", and text that fails to parse is returned unchanged.
     */
    public String getFormattedDate() {
        if (StringUtil.empty(dateTime)) {
            return "";
        }
        String result = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            Date date = format.parse(dateTime);
            result = new SimpleDateFormat("yyyy.MM.dd,HH:mm").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (result == null) {
            result = dateTime;
        }
        return result;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Builds the device label from make and model. When the model already contains the make, the
     * model is used alone: make "AB" with model "AB 9" gives "AB 9". Otherwise the result is "make
     * model", or whichever one is non-empty; both empty gives "". The contains check is
     * case-sensitive.
     */
    public String getDeviceName() {
        String result = "";
        if (!StringUtil.empty(model) || !StringUtil.empty(make)) {
            if (StringUtil.empty(model)) {
                result = make;
            } else if (StringUtil.empty(make)) {
                result = model;
            } else if (model.contains(make)) {
                result = model;
            } else {
                result = make + ' ' + model;
            }
        }
        return result;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Index 1 of the EXIF latitude/longitude array is the longitude; with no GPS data this returns
     * 0.
     */
    public double getLongitude() {
        return latLong != null ? latLong[1] : 0;
    }

    public double getLatitude() {
        return latLong != null ? latLong[0] : 0;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSizeText() {

        String sizeText;
        // Uses 1,024,000 bytes as the threshold for megabytes and 1,000 bytes per KB, truncating
        // to two decimals: 2,048,000 bytes gives "2.0M" and 512,000 bytes gives "512.0KB".
        float size = fileSize / 1024000f;
        if (size >= 1) {
            sizeText = ((int) (size * 100) / 100f) + "M";
        } else {
            sizeText = ((int) (fileSize / 1000f * 100) / 100f) + "KB";
        }

        return sizeText;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "ImageDetail{" +
                "time='" + dateTime + '\'' +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", latlong=" + Arrays.toString(latLong) +
                ", size=" + fileSize +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                '}';
    }
}
