/*
 * Parses /proc/cpuinfo once into a lazily created singleton. The private constructor reads the
 * file line by line and tests each line against an ordered chain of patterns, where the first
 * match wins. It records the processor name, processor count, BogoMIPS, a feature bitmask, an
 * architecture number and the hardware name. Processor lines also set the short name and family
 * through setFamily, and Features lines OR bits in through setFeatures. Every query afterwards
 * only reads these fields.
 */
package com.pelmenex.common.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CPU信息获取
 *
 *
 */
public class CpuInfo {

    /* CPU FAMILY */
    /**
     * The ARM CPU family
     */
    public static final int ARM = 1;

    /**
     * The x86 CPU family (Pentium)
     */
    public static final int X86 = 2;

    /* ARM FEATURES */
    /**
     * CPU features values
     */
    private static final int SWP = 1;
    /**
     * Each feature is a distinct power of two, so several can be ORed into mFeatures and each
     * isSupport method tests one bit with AND.
     */
    private static final int HALF = 2;
    private static final int THUMB = 4;
    private static final int FASTMULT = 8;
    private static final int VFP = 16;

    private static final int EDSP = 32;
    private static final int NEON = 512;
    private static final int VFPV3 = 64;
    private static final int VFPV3D16 = 128;
    private static final int VFPV3D32 = 256;
    private static final int JAVA = 1024;

    /**
     * Levels are compared with >=, so a higher level also passes every lower test.
     */
    private static final int ARM_V6 = 6;
    private static final int ARM_V7 = 7;
    private static final int ARM_V8 = 8;

    private String mProcessor;
    private String mProcessorShort;
    private int mProcessorNumber;
    private int mArch;
    private int mFeatures;

    private boolean mFakeArmV7;

    /**
     * Stays 0 unless a processor name contains "ARM"; X86 is never assigned here.
     */
    private int mCPUFamily;
    private String mBogoMIPS;
    private String mHardware;
    private static CpuInfo mInstance;

    private String notNullString(String string){
        return string == null ? "" : string;
    }

    /**
     * An IOException while opening or reading ends parsing; values gathered before it stay set,
     * otherwise the defaults set here remain.
     */
    private CpuInfo() {

        mProcessor = null;
        mProcessorNumber = 0;
        mArch = 0;
        mFeatures = 0;
        mHardware = null;
        mFakeArmV7 = false;
        mProcessorShort = null;

        InputStreamReader is = null;
        BufferedReader br = null;
        FileInputStream fis = null;

        try {
            File file = new File("/proc/cpuinfo");
            fis = new FileInputStream(file);
            is = new InputStreamReader(fis);
            br = new BufferedReader(is);

            // Matching is case-sensitive. "Processor : ..." names the CPU, while each lowercase
            // "processor : N" line counts one core, so the two patterns do not overlap. Since
            // find() is used, a match may start anywhere in the line.
            String line;

            //// Processor
            Pattern regexProcessor = Pattern.compile("Processor\\s*:\\s*(.*)");
            //// model name
            Pattern regexModel = Pattern.compile("model name\\s*:\\s*(.*)");
            //// processor
            Pattern regexProcessorNumber = Pattern.compile("processor\\s*:\\s*\\d*");
            //// BogoMIPS
            Pattern regexBogoMIPS = Pattern.compile("BogoMIPS\\s*:\\s*(.*)");
            //// Features
            Pattern regexFeatures = Pattern.compile("Features\\s*:\\s*(.*)");
            //// CPU architecture(数字)
            Pattern regexCPUArchNum = Pattern.compile("CPU architecture\\s*:\\s*(\\d)");
            //// CPU architecture(value = [AArch64])
            Pattern regexCPUArch = Pattern.compile("CPU architecture\\s*:\\s*(.*)");
            //// Hardware
            Pattern regexHardware = Pattern.compile("Hardware\\s*:\\s*(.*)");

            // Each line is handled only by the first pattern that matches it. A "CPU architecture"
            // line with a digit is therefore taken as a number before the text pattern sees it.
            while ((line = br.readLine()) != null) {

                Matcher matcher;

                if ((matcher = regexProcessor.matcher(line)).find()) {
                    mProcessor = matcher.group(1);
                    setFamily(mProcessor);
                } else if ((matcher = regexModel.matcher(line)).find()) {
                    mProcessor = matcher.group(1);
                    setFamily(mProcessor);
                } else if ((matcher = regexProcessorNumber.matcher(line)).find()) {
                    mProcessorNumber++;
                } else if ((matcher = regexBogoMIPS.matcher(line)).find()) {
                    mBogoMIPS = matcher.group(1);
                } else if ((matcher = regexFeatures.matcher(line)).find()) {
                    setFeatures(matcher.group(1));
                } else if ((matcher = regexCPUArchNum.matcher(line)).find()) {
                    // Only one digit is captured. "CPU architecture: 7" sets 7, while "AArch64"
                    // has no digit there and falls through to the text branch.
                    String cPUArchNum = matcher.group(1);
                    try {
                        mArch = Integer.valueOf(cPUArchNum);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.v(TAG, "CPUInfo:pCPUArch1");
                    if ((matcher = regexCPUArch.matcher(line)).find()) {
                        String cPUArch = matcher.group(1);
                        try {
                            Log.v(TAG, "CPUInfo str:"+cPUArch);
                            if (cPUArch.equalsIgnoreCase("AArch64")) {
                                mArch = ARM_V8;
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if ((matcher = regexHardware.matcher(line)).find()) {
                        // Hardware is checked only after the architecture text pattern fails on
                        // the line.
                        mHardware = matcher.group(1);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) br.close();
                if (is != null) is.close();
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The short name is the text before the first space, so "ARMv7 Processor rev 1" gives "ARMv7";
     * a name without a space is kept whole.
     */
    private void setFamily(String processor) {

        if (processor != null) {
            int spaceIndex = processor.indexOf(" ");
            if (spaceIndex > 0) {
                mProcessorShort = processor.substring(0, spaceIndex);
            } else {
                mProcessorShort = processor;
            }
        }

        // Callers pass a regex group, which is never null here. The check is case-sensitive, so a
        // name lacking "ARM" leaves mCPUFamily unchanged.
        if (processor.contains("ARM")) {
            mCPUFamily = CpuInfo.ARM;
        }
    }

    /**
     * These are substring tests, so one token can set several bits: "vfpv3d16" also contains "vfp"
     * and "vfpv3", setting 16, 64 and 128. For example, "half thumb vfp neon" gives 2+4+16+512 =
     * 534. Bits from several Features lines accumulate.
     */
    private void setFeatures(String features) {
        if (features.contains("swp")) {
            mFeatures |= SWP;
        }

        if (features.contains("half")) {
            mFeatures |= HALF;
        }

        if (features.contains("thumb")) {
            mFeatures |= THUMB;
        }

        if (features.contains("fastmult")) {
            mFeatures |= FASTMULT;
        }

        if (features.contains("vfp")) {
            mFeatures |= VFP;
        }

        if (features.contains("edsp")) {
            mFeatures |= EDSP;
        }

        if (features.contains("vfpv3")) {
            mFeatures |= VFPV3;
        }

        if (features.contains("vfpv3d16")) {
            mFeatures |= VFPV3D16;
        }

        if (features.contains("vfpv3d32")) {
            mFeatures |= VFPV3D32;
        }

        if (features.contains("neon")) {
            mFeatures |= NEON;
        }

        if (features.contains("java")) {
            mFeatures |= JAVA;
        }
        Log.v(TAG, "CPUInfo mFeatures:" + mFeatures);
    }

    /**
     * Joins the short name, feature mask and hardware with "_"; when nothing was parsed the result
     * is "_0_".
     */
    public String getInfomation() {
        return notNullString(mProcessorShort) + "_" + notNullString(String.valueOf(mFeatures)) + "_" + notNullString(mHardware);
    }

    /**
     * 获取CPU数量
     *
     * @return CPU数量
     */
    public int getProcessorNumber() {
        // Number of lines matched as "processor : N", or 0 if there were none.
        return mProcessorNumber;
    }


    public int getFamily() {
        return mCPUFamily;
    }

    public int getArch() {
        return mArch;
    }

    /**
     * True for v6 and anything newer, provided the family is ARM.
     */
    public boolean isARMv6() {
        return mCPUFamily == CpuInfo.ARM && mArch >= ARM_V6;
    }

    public boolean isARMv7() {
        return (mCPUFamily == CpuInfo.ARM && mArch >= ARM_V7);
    }

    /**
     * Unlike the v6 and v7 tests, this one ignores the family.
     */
    public boolean isARMv8() {
        return mArch >= ARM_V8;
    }

    public boolean isSupportNEON() {
        return (mFeatures & NEON) != 0;
    }

    public boolean isSupportVFPV3() {
        return (mFeatures & VFPV3) != 0;
    }

    public String getBogoMIPS() {
        return mBogoMIPS;
    }

    public String getHardware() {
        return mHardware;
    }

    /**
     * Synchronized, so concurrent first calls parse the file only once; the first call does the
     * file reading on the caller's thread.
     */
    public synchronized static CpuInfo getInstance(){
        if (mInstance == null) {
            mInstance = new CpuInfo();
        }
        return mInstance;
    }
    /**
     * 日志tag
     */
    private static final String TAG = "CpuInfo";
}
