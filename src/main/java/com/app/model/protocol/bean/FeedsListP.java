/*
 * Declares no members beyond those inherited from BaseListProtocol.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseListProtocol;

public class FeedsListP extends BaseListProtocol {
}
