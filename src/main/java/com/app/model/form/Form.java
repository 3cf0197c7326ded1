package com.app.model.form;

/**
 * What a screen is opened with; kept in the app's extras, not in the Intent.
 */
public class Form {
    /** Opens the screen in a new, cleared task. */
    public boolean isOpenNewTask;
    /** Closes the screen that opens it. */
    public boolean closeCurrentPage;
}
