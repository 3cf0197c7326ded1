package com.app.model.form;

/**
 * Opens a video.
 */
public class VideoForm extends Form {
}
