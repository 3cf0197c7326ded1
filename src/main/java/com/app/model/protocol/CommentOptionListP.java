/*
 * Declares nothing of its own; only the inherited error code and reason exist.
 */
package com.app.model.protocol;

public class CommentOptionListP extends BaseProtocol {
}
