package com.pelmenex.common.event;

/**
 * Media相关的Activity结束时发送该消息
 *
 */
public class SHVRMediaActivityFinishEvent {
}
