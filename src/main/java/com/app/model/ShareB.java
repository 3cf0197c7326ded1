package com.app.model;

/**
 * What is shared.
 */
public class ShareB {
}
