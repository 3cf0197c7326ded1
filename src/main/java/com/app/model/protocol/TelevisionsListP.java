/*
 * Adds no field to BaseProtocol, so it holds only the error fields.
 */
package com.app.model.protocol;

public class TelevisionsListP extends BaseProtocol {
}
