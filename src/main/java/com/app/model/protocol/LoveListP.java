/*
 * Declares nothing beyond BaseListProtocol's page numbers and error fields.
 */
package com.app.model.protocol;

public class LoveListP extends BaseListProtocol {
}
