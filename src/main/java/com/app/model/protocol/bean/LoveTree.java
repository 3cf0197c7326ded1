package com.app.model.protocol.bean;

/**
 * The love tree two chat partners grow.
 */
public class LoveTree {
}
