package protocol;

/**
 * Told of the answers of the server that need the app to act.
 */
public interface ProtocolListener {
}
