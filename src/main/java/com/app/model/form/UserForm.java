package com.app.model.form;

/**
 * Opens a screen about a user.
 */
public class UserForm extends Form {
}
