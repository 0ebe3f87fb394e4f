package unnamed;

/**
 * Base of a player's controls.
 */
public interface PlayerBase {
}
