/*
 * A single value, MEDIUM, which ServerUtils passes to setPriority.
 */
package unnamed;

/** Priority of a NetworkClient request; only stored. */
public enum RequestPriority {
    MEDIUM
}
