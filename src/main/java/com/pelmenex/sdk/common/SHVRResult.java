/*
 * Reports the outcome of an operation as a state from the nested enum plus a free-text
 * description. Each enum state carries an int code read through getValue(), and getInstance maps
 * raw codes back to states.
 */
package com.pelmenex.sdk.common;

/**
 * 操作的返回结果}
 *
 */
public class SHVRResult {

    public enum SHVRResultState {
        SHVRResultState_CHECK_PHONE(60057),
        SHVRResultState_BIND_PHONE(60060),
        SHVRResultState_SET_SECRET(60033),
        SHVRResultState_Failed(-1),
        SHVRResultState_Success(0);

        private int intValue = 0;

        SHVRResultState(int value) {
            intValue = value;
        }

        /**
         * Maps a raw code to a state. 60059 also yields SHVRResultState_Success, so its getValue()
         * returns 0, not 60059, and any unlisted code, such as 12345, yields
         * SHVRResultState_Failed.
         */
        private static SHVRResultState getInstance(int sValue) {
            SHVRResultState state;

            switch (sValue) {
                case -1:
                    state = SHVRResultState_Failed;
                    break;
                case 0:
                    state = SHVRResultState_Success;
                    break;
                case 60033:
                    state = SHVRResultState_SET_SECRET;
                    break;
                case 60057:
                    state = SHVRResultState_CHECK_PHONE;
                    break;
                case 60060:
                    state = SHVRResultState_BIND_PHONE;
                    break;
                case 60059:
                    state = SHVRResultState_Success;
                    break;
                default:
                    state = SHVRResultState_Failed;
                    break;
            }

            return state;
        }

        public int getValue() {
            return intValue;
        }
    }

    private String desc;
    private SHVRResultState state;

    /**
     * Starts as Failed with a null description until a setter changes it.
     */
    public SHVRResult() {

        state = SHVRResultState.SHVRResultState_Failed;
    }

    public SHVRResult(SHVRResultState state, String desc) {

        this.state = state;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public SHVRResultState getState() {
        return state;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setState(SHVRResultState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if state was set to null, while a null desc just prints as
        // "null".
        return "state = " + state.name() + "desc = " + desc;
    }

}
