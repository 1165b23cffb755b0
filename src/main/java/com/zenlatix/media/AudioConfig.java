/*
 * Builds the two byte sequences the AAC codecs need: a 7-byte ADTS header written into the front
 * of an encoded frame, and the 2-byte codec config that AudioServer's decoder passes as csd-0.
 */
package com.zenlatix.media;

public class AudioConfig {
    /**
     * 添加ADTS头
     */
    public static void addADTSToPacket(byte[] packet, int length) {
        // These header fields are fixed whatever the stream's real settings are; only the length
        // changes per frame.
        int profile = 2; // AAC LC
        int freqIdx = 8; // 16KHz
        int chanCfg = 1; // Mono

        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // The frame length, header included, is split over three bytes: the top 2 bits end byte 3,
        // the next 8 fill byte 4, and the low 3 start byte 5. For length 107: byte 4 = 107 >> 3 =
        // 13, and byte 5 = (3 << 5) + 0x1F = 127.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (length >> 11));
        packet[4] = (byte) ((length & 0x7FF) >> 3);
        packet[5] = (byte) (((length & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    /**
     * CSD
     */
    public static byte[] Get_CsdByte(int profile, int sampleRate, int channels) {
        // 44100 ==> 4
        // 48000 ==> 3
        // 11025 ==> 10
        // 8000  ==> 11
        byte[] csd = new byte[2];
        // Unlisted sample rates return null.
        int sampleRateType = -1;
        switch (sampleRate){
            case 8000:
                sampleRateType = 11;
                break;
            case 11025:
                sampleRateType = 10;
                break;
            case 12000:
                sampleRateType = 9;
                break;
            case 16000:
                sampleRateType = 8;
                break;
            case 22050:
                sampleRateType = 7;
                break;
            case 24000:
                sampleRateType = 6;
                break;
            case 32000:
                sampleRateType = 5;
                break;
            case 44100:
                sampleRateType = 4;
                break;
            case 48000:
                sampleRateType = 3;
                break;
            case 64000:
                sampleRateType = 2;
                break;
            case 88200:
                sampleRateType = 1;
                break;
            case 96000:
                sampleRateType = 0;
                break;
            default:
                return null;
        }
        // Packs 5 bits of profile, 4 bits of rate index and 3 bits of channel count into the top
        // of a 16-bit value. Profile 2, 16000 Hz and 1 channel give 4096 | 1024 | 8 = 0x1408, so
        // csd is {0x14, 0x08}.
        int val =  (profile & 0x1f) << 11 | (sampleRateType &0x0f) << 7 |(channels & 0x07) << 3;
        csd[0] = (byte) (val>>8);
        csd[1] = (byte) (val&0xff);
        return csd;
    }

}
