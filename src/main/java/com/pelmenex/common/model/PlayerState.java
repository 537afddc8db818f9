package com.pelmenex.common.model;

/**
 * 表示播放器的状态
 */
public enum PlayerState {

    /**
     * 未知的状态
     */
    unknown,
    /**
     * 出错了
     */
    error,
    /**
     * 播放器空闲状态
     */
    idle,
    /**
     * 播放完成
     */
    completed,
    /**
     * 已准备好，可以播放
     */
    prepared,
    /**
     * 准备中
     */
    preparing

}
