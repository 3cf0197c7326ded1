package app.share;

/**
 * Told how a share or preview ended.
 */
public interface ShareListener {
}
