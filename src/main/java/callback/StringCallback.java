/*
 * A single-method callback that carries one string result back to its caller.
 */
package callback;

/**
 * Receives one text result, such as the IR code that ChannelCodeLoader.load found.
 */
public interface StringCallback {
    void onResult(String result);
}
