/*
 * Turns a password, an SSID, an id and an IPv4 address into an ordered list of Frame objects, then
 * flattens that list into bytes or chars. Frames 0 to 3 hold the total length, the id length and
 * the password and SSID checksums. Frame 4 holds the XOR of every value. Data frames for the
 * address parts, the id bytes and, in ap mode, the password bytes follow from index 5. SSID frames
 * are then spliced in at every fourth list position and numbered from where the other data ends.
 */
package app.frame;

import util.Checksum;
import util.Codec;

import java.net.InetAddress;
import java.util.LinkedList;

/**
 * generate chars from payloads
 */
public class FrameBuilder {

    /**
     * List order is transmission order. Frames are inserted at position 4 and at 5, 9, 13 and so
     * on after the rest of the list is built.
     */
    private final LinkedList<Frame> frames;

    /**
     *
     * @param password bytes from user
     * @param wifiSsid bytes from user
     * @param cidId    bytes from user
     * @param ipv4     address whose dotted parts are sent one frame each
     * @param ap       whether the password frames are sent in order and counted in the total length
     */
    public FrameBuilder(byte[] password, byte[] wifiSsid, byte[] cidId, InetAddress ipv4, boolean ap) {
        final char cidLen = (char) cidId.length;
        final Checksum passwordChecker = new Checksum();
        passwordChecker.updateAll(password);
        // Both checksums are cut to 16 bits. The checker is reset between them so that the SSID
        // checksum covers only SSID bytes.
        final char passwordChecksum = (char) passwordChecker.getValue();
        passwordChecker.reset();
        passwordChecker.updateAll(wifiSsid);
        final char wifiSsidChecksum = (char) passwordChecker.getValue();

        final char passwordLen = (char) password.length;
        // Expects the dotted IPv4 text form, and each decimal part becomes one data char.
        final String[] ipParts = ipv4.getHostAddress().split("\\.");
        final char[] ipChars = new char[ipParts.length];
        for (int i = 0; i < ipChars.length; i++) {
            ipChars[i] = (char) Integer.parseInt(ipParts[i]);
        }

        int baseLen = ipChars.length + 5 + cidLen;
        char totalLen = (char) (passwordLen + baseLen);
        char wifiSsidlex = ap ? totalLen : (char) baseLen;

        this.frames = new LinkedList<>();
        this.frames.add(new Frame(totalLen, 0));
        this.frames.add(new Frame(cidLen, 1));

        this.frames.add(new Frame(passwordChecksum, 2));
        this.frames.add(new Frame(wifiSsidChecksum, 3));

        // The XOR covers the four header values here and every data char below. This includes the
        // password chars even when their frames are not sent.
        char totalXor = (char)(0 ^ totalLen);
        totalXor = (char)(cidLen ^ totalXor);
        totalXor = (char)(passwordChecksum ^ totalXor);
        totalXor = (char)(wifiSsidChecksum ^ totalXor);

        for (int i = 0; i < ipChars.length; i++) {
            this.frames.add(new Frame(ipChars[i], 5 + i));
            totalXor = (char)(ipChars[i] ^ totalXor);
        }

        {
            final char[] cidChars = new char[cidId.length];
            for (int i = 0; i < cidChars.length; i++) {
                cidChars[i] = Codec.byteToChar(cidId[i]);
            }
            for (int i = 0; i < cidChars.length; i++) {
                this.frames.add(new Frame(cidChars[i], 5 + i + ipChars.length ));
                totalXor = (char)(cidChars[i] ^ totalXor);
            }
        }

        {
            final char[] passwordChars = new char[password.length];
            for (int i = 0; i < passwordChars.length; i++) {
                passwordChars[i] = Codec.byteToChar(password[i]);
                totalXor = (char)(passwordChars[i] ^ totalXor);
            }
            // Password frames follow the id frames only in ap mode, but totalLen counts the
            // password length in both modes.
            if (ap) {
                for (int i = 0; i < passwordChars.length; i++) {
                    this.frames.add(new Frame(passwordChars[i], 5 + i + ipChars.length + cidLen));
                }
            }
        }

        // add XOR
        this.frames.add(4, new Frame(totalXor, 4));

        {
            // ssid frames are interleaved at every fourth position
            int fixedIndex = 5;
            // The XOR frame now sits at list position 4, so SSID frames go to positions 5, 9, 13
            // and so on. Each insert shifts the rest of the list, which leaves three other frames
            // between two SSID frames. Once a position passes the end of the list, the remaining
            // SSID frames are appended.
            int counter = 0;
            for (int i = 0; i < wifiSsid.length; i++) {
                char ssidChar = Codec.byteToChar(wifiSsid[i]);
                // Frame indices must stay at or below 127. With a start of 20, an SSID longer than
                // 108 bytes makes Frame throw.
                Frame frame = new Frame(ssidChar, wifiSsidlex + counter++);
                if (fixedIndex >= this.frames.size()) {
                    this.frames.add(frame);
                } else {
                    this.frames.add(fixedIndex, frame);
                }
                fixedIndex += 4;
            }

        }
    }

    public byte[] toBytes() {
        // Six bytes per frame, in list order.
        final byte[] bytes = new byte[frames.size() * 6];
        int index = 0;
        for (Frame frame : this.frames) {
            final byte[] buf = frame.toBytes();
            for (byte b : buf) {
                bytes[index++] = b;
            }
        }
        return bytes;
    }

    public char[] toChars() {
        final byte[] bytes = toBytes();
        // Each pair of bytes becomes one char offset by '(' (40), so every frame yields three
        // chars.
        final char[] chars = new char[bytes.length / 2];
        for (int i = 0; i < chars.length; i++) {
            final byte hi = bytes[2 * i];
            final byte lo = bytes[2 * i + 1];
            chars[i] = (char) ('(' + Codec.joinBytes(hi, lo));
        }
        return chars;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        final byte[] bytes = toBytes();
        for (byte p : bytes) {
            final String hexString = Codec.byteToHex(p);
            sb.append("0x");
            if(hexString.length()==1){
                sb.append("0");
            }
            sb.append(hexString);
            sb.append(" ");
        }
        return sb.toString();
    }
}
