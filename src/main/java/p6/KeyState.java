package p6;

/**
 * State of a remote's key (its learning state); the key records carry it, no code reads a value.
 */
public enum KeyState {
}
