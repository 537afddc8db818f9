/*
 * Maps each decoder choice to the integer code it carries: 0 for software, 1 for hardware and -1
 * for unknown.
 */
package com.pelmenex.unityplayerlib;

public enum  DecoderType {
    DECODER_TYPE_SOFTWARE(0),
    DECODER_TYPE_HARDWARE(1),
    DECODER_TYPE_UNKNOW(-1);

    /**
     * Scans values() in order, so getInstance(-1) gives DECODER_TYPE_UNKNOW, while an unmatched
     * code such as 5 gives null rather than UNKNOW.
     */
    public static DecoderType getInstance(int value) {
        DecoderType[] types = values();
        int length = types.length;
        for (int index = 0; index < length; ++index) {
            DecoderType e = types[index];
            if (value == e.getValue()) {
                return e;
            }
        }
        return null;
    }

    private DecoderType(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }
}
