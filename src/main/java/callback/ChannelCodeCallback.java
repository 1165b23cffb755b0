package callback;

/**
 * Receives the IR code that ChannelCodeLoader.loadCode found, as comma-free hex text.
 */
public interface ChannelCodeCallback {
    void onCodeReceived(String irValue);
}
