/*
 * Adds no field to BaseListProtocol; only page numbers and error fields exist.
 */
package com.app.model.protocol;

public class GuardListP extends BaseListProtocol {
}
