package com.app.model.protocol.bean;

/**
 * How far a chat has come towards its red packet.
 */
public class RedPacketProgress {
}
