package app.core;

import app.api.AppService;

/**
 * The router: opens screens and popups and answers the app's service calls.
 */
public abstract class FunctionRouter implements AppService {
}
