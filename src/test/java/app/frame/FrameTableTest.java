/*
 * Checks FrameTable's encoding of the Wi-Fi setup data into payload lengths by decoding it again.
 * Every frame is rebuilt from three consecutive payload lengths, its fixed bytes and CRC are
 * checked, and its data byte is stored under its index. The collected bytes are then compared with
 * the expected header, address, cid, password and ssid.
 */
package app.frame;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The Wi-Fi setup frames: each data payload's length carries two bytes of a six-byte frame
 * (0, crcHigh|dataHigh, 1, index, 0, crcLow|dataLow), offset by 40; the CRC-8 covers the data byte
 * and the frame index.
 */
public class FrameTableTest {

    /** CRC-8 (x^8 + x^5 + x^4 + 1, reflected, initial 0), bit by bit. */
    private static int crc8(int... values) {
        // The reflected form works from the low bit: each value is XORed in and the register is
        // shifted eight times, XORing 0x8C each time a set bit drops out.
        int crc = 0;
        for (int v : values) {
            crc ^= v & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }

    @Test
    public void payloadLengthsCarryCheckedFrames() throws Exception {
        byte[] password = "12345678".getBytes(StandardCharsets.UTF_8);
        byte[] ssid = "Home".getBytes(StandardCharsets.UTF_8);
        byte[] cid = {1, 2, 3};
        FrameTable table = new FrameTable(password, ssid, cid, InetAddress.getByName("192.168.1.23"), true);

        byte[][] payloads = table.getSecondaryPayloads();
        // three payloads (six bytes) per frame: 5 header + 4 address + 3 cid + 8 password + 4 ssid
        assertEquals(3 * 24, payloads.length);
        int[] dataByIndex = new int[24];
        for (int f = 0; f < payloads.length / 3; f++) {
            int[] b = new int[6];
            for (int i = 0; i < 3; i++) {
                // Each length minus 40 yields two frame bytes: a length of 297 gives value 257,
                // which splits into high byte 1 and low byte 1.
                int value = payloads[3 * f + i].length - 40;
                b[2 * i] = value >> 8;
                b[2 * i + 1] = value & 0xFF;
            }
            assertEquals(0, b[0]);
            assertEquals(1, b[2]);
            assertEquals(0, b[4]);
            // The data byte joins the low nibbles of b[1] and b[5], and the CRC joins their high
            // nibbles: for b[1] = 0x5A and b[5] = 0x3C, data is 0xAC and crc is 0x53.
            int data = ((b[1] & 0x0F) << 4) | (b[5] & 0x0F);
            int crc = (b[1] & 0xF0) | (b[5] >> 4);
            int index = b[3];
            assertEquals("crc of frame " + index, crc8(data, index), crc);
            dataByIndex[index] = data;
        }
        // 20 = 5 header + 4 address + 3 cid + 8 password.
        assertEquals(20, dataByIndex[0]);                 // total length without the ssid
        assertEquals(3, dataByIndex[1]);                  // cid length
        assertEquals(crc8(password), dataByIndex[2]);
        assertEquals(crc8(ssid), dataByIndex[3]);
        // The address fills indexes 5 to 8 in order, so 192 comes first and 23 comes last.
        assertEquals(192, dataByIndex[5]);
        assertEquals(23, dataByIndex[8]);
        // Index 20 is the first byte after the 20 counted above, the first ssid byte.
        assertEquals('H', dataByIndex[20]);               // the ssid follows the password
        assertEquals(0x0203 - 0, table.getPrimaryPayloads()[0].length);
    }

    private static int crc8(byte[] bytes) {
        int[] values = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Bytes above 127 widen to negative ints here, but crc8 masks each value with 0xFF, so
            // the result is the same.
            values[i] = bytes[i];
        }
        return crc8(values);
    }
}
