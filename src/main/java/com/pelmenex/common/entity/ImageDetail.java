/*
 * Reads an image file's EXIF tags once in the constructor and exposes them as display strings:
 * capture time, camera make and model, GPS position, pixel size and file size. Any failure while
 * reading is printed and swallowed, so fields read before the failure keep their values and the
 * rest stay null or zero. Getters then reformat the raw values, falling back to the raw text or an
 * empty string where parsing fails.
 */
package com.pelmenex.common.entity;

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

    private String time;
    private String make;
    private String model;
    /**
     * Holds latitude at index 0 and longitude at index 1, as ExifInterface.getLatLong fills it;
     * set to null when the file has no position.
     */
    private float[] latlong = new float[2];
    private long size;
    private String width;
    private String height;
    private String location;

    public ImageDetail(File file) {
        try {
            ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
            time = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            make = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
            model = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
            width = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            height = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
            // If this throws, the catch below skips the GPS read and latlong keeps its two zeros
            // rather than null.
            size = getFileSize(file);
            boolean ret = exifInterface.getLatLong(latlong);
            if (!ret) {
                latlong = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTimeFormat() {
        String result = null;
        if (StringUtil.empty(time)) {
            result = "";
        } else {
            try {
                // Converts the EXIF form year:month:day hour:minute:second into
                // year.month.day,hour:minute, dropping seconds.
                Date date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(time);
                result = new SimpleDateFormat("yyyy.MM.dd,HH:mm").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A parse failure leaves result null, so the raw EXIF text is returned unchanged.
            if (result == null) {
                result = time;
            }
        }
        return result;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getMobile() {
        String result = "";
        if (StringUtil.empty(model) && StringUtil.empty(make)) {
            result = "";
        } else if (StringUtil.empty(model)) {
            result = make;
        } else if (StringUtil.empty(make)) {
            result = model;
        } else if (model.contains(make)) {
            result = model;
        } else {
            result = make + " " + model;
        }

        return result;
    }

    public double getLongitude() {
        // Returns 0 when no position was found, which cannot be told apart from a real zero
        // coordinate.
        return latlong != null ? latlong[1] : 0;
    }

    public double getLatitude() {
        return latlong != null ? latlong[0] : 0;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public String getSize() {
        String size;
        float sizef = this.size;
        // Megabytes use 1024*1000 and kilobytes 1000, and both truncate to two decimals: 2,500,000
        // bytes gives 2.441 so "2.44M"; 512,000 bytes gives 0.5, below 1, so "512.0KB".
        sizef /= 1024 * 1000;
        if (sizef >= 1) {
            size = ((int) (sizef * 100)) / 100f + "M";
        } else {
            sizef = this.size;
            sizef /= 1000;
            size = ((int) (sizef * 100)) / 100f + "KB";
        }
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * 获取指定文件大小
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }

        return size;
    }

    @Override
    public String toString() {
        return "ImageDetail{" +
                "time='" + time + '\'' +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", latlong=" + Arrays.toString(latlong) +
                ", size=" + size +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                '}';
    }
}
