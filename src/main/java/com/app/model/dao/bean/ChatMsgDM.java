package com.app.model.dao.bean;

/**
 * A message of a one-to-one or system chat.
 */
public class ChatMsgDM {
}
