/*
 * Static helpers that report Android storage and memory sizes in bytes and format byte counts as
 * short strings. Storage sizes are StatFs block counts multiplied by the block size. Total RAM
 * comes from the first line of /proc/meminfo and free RAM from ActivityManager. The
 * external-storage queries return -1 when the card is not mounted.
 */
package com.mob.getsdandphone;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 获取手机内存空间大小工具类
 */
public class FileSizeUtil {
    /**
     * 获取SD卡或ROM的状态
     *
     * @return true：可用; false:不可用
     */
    public static boolean externalMemoryAvailable() {
        // Only the mounted state counts as available; a read-only mount or a removed card gives
        // false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取ROM剩余可用大小
     *
     * @return 单位：字节
     */
    public static long getAvailableInternalMemorySize() {
        //获取内部存储根目录
        File path = Environment.getDataDirectory();
        //系统的空间描述类
        StatFs stat = new StatFs(path.getPath());
        //每个区块占字节数
        long blockSize = stat.getBlockSize();
        //可用区块数
        long availableBlocks = stat.getAvailableBlocks();
        // Both factors are held in long before multiplying, so a large partition does not overflow
        // int: 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000.
        return (availableBlocks * blockSize);
    }

    /**
     * 获取ROM总容量
     *
     * @return 单位：字节
     */
    public static long getTotalInternalMemorySize() {
        //获取内部存储根目录
        File path = Environment.getDataDirectory();
        //系统的空间描述类
        StatFs stat = new StatFs(path.getPath());
        //每个区块占字节数
        long blockSize = stat.getBlockSize();
        //区块总数
        long totalBlocks = stat.getBlockCount();
        return (totalBlocks * blockSize);
    }

    /**
     * 获取SD卡剩余可用容量
     *
     * @return 单位：字节
     */
    public static long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            //获取SD卡根目录
            File path = Environment.getExternalStorageDirectory();
            //系统的空间描述类
            StatFs stat = new StatFs(path.getPath());
            //每个区块占字节数
            long blockSize = stat.getBlockSize();
            //可用区块数
            long availableBlocks = stat.getAvailableBlocks();
            return (availableBlocks * blockSize);
        } else {
            // -1 lets callers tell an unmounted card from an empty one, so check for it before
            // passing the value to formatFileSize.
            return ERROR;
        }
    }

    private static final int ERROR = -1;


    /**
     * 获取SD卡总容量
     *
     * @return 单位：字节
     */
    public static long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            //获取SD卡根目录
            File path = Environment.getExternalStorageDirectory();
            //系统的空间描述类
            StatFs stat = new StatFs(path.getPath());
            //每个区块占字节数
            long blockSize = stat.getBlockSize();
            //区块总数
            long totalBlocks = stat.getBlockCount();
            return (totalBlocks * blockSize);
        } else {
            return ERROR;
        }
    }

    /**
     * 获取系统总内存
     *
     * @return 单位：字节
     */
    public static long getTotalMemorySize(Context context) {
        //系统内存信息文件
        String file = "/proc/meminfo";
        String memInfo;
        long memory = 0;

        try {
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 2048);
            //读取meminfo第一行，系统总内存大小
            memInfo = bufferedReader.readLine();
            // Keeps the text from "MemTotal:" onward; for a line such as "MemTotal:  3842568 kB",
            // the next step strips every non-digit and leaves 3842568.
            memInfo = memInfo.substring(memInfo.indexOf("MemTotal:"));
            bufferedReader.close();
            //将非数字的字符替换为空
            memInfo = memInfo.replaceAll("\\D+", "");
            // Multiplying the kB value by 1024 gives bytes, and the long literal makes the product
            // long, so 3842568 becomes 3,934,789,632.
            memory = Integer.parseInt(memInfo) * 1024l;//获得系统总内存，单位bytes
        } catch (IOException e) {
            // On an IOException, memory stays 0, so a result of 0 means the file could not be
            // read.
            e.printStackTrace();
        }
        return memory;
    }

    /**
     * 获取可用内存大小
     *
     * @return 单位：字节
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is already in bytes, as the system fills it into MemoryInfo.
        return memoryInfo.availMem;
    }

    private static DecimalFormat fileIntegerFormat = new DecimalFormat("#0");
    private static DecimalFormat fileDecimalFormat = new DecimalFormat("#0.#");

    /**
     * @param length           文件大小
     * @param isInteger 如果为true，返回int格式；如果为false,返回保留一位小数的格式
     *
     */
    public static String formatFileSize(long length, boolean isInteger) {
        // "#0" rounds to a whole number using half-even rounding, while "#0.#" keeps at most one
        // decimal and drops a trailing zero.
        DecimalFormat df = (isInteger ? fileIntegerFormat : fileDecimalFormat);
        String fileSizeString;
        // The thresholds are powers of 1024; for example, 1536 with isInteger false gives
        // 1536/1024 = 1.5, so "1.5K". Zero and negative lengths skip the byte branch and fall into
        // the K branch, so 0 gives "0K".
        if (length < 1024 && length > 0) {
            fileSizeString = df.format((double) length) + "B";
        } else if (length < 1048576) {
            fileSizeString = df.format((double) length / 1024) + "K";
        } else if (length < 1073741824) {
            fileSizeString = df.format((double) length / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) length / 1073741824) + "G";
        }
        return fileSizeString;
    }
}
