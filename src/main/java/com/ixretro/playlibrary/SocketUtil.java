/*
 * Manages a single TCP connection to a device, shared across the whole process through static
 * fields. connectSocket opens the connection to the address returned by TOCOPlayer.getNewDevIp and
 * getNewDevPort, and can fall back to the old address if asked. send and receive then exchange raw
 * strings over that connection, and closeAll tears it down. A caller must call connectSocket
 * before send or receive; without a socket, both log an error and return false or null.
 */
package com.ixretro.playlibrary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import logging.LogUtil;

public class SocketUtil {
    /**
     * The one open connection, or null. Every method reads or replaces this field, so only one
     * device conversation can exist at a time.
     */
    private static Socket sSocket = null;
    /**
     * This field and the output stream below are created lazily on the first receive or send over
     * sSocket. closeAll must null them so the next connection gets fresh wrappers instead of
     * streams tied to a closed socket.
     */
    private static BufferedInputStream sBufferedInputStream = null;
    private static BufferedOutputStream sBufferedOutputStream = null;

    /**
     * Closes the output stream first, so any buffered bytes are flushed, then the input stream,
     * then the socket, and nulls each field. An IOException on one close skips the remaining
     * closes and leaves those fields set.
     */
    public static void closeAll() {
        try {
            if (sBufferedOutputStream != null) {
                sBufferedOutputStream.close();
                sBufferedOutputStream = null;
            }
            if (sBufferedInputStream != null) {
                sBufferedInputStream.close();
                sBufferedInputStream = null;
            }
            if (sSocket != null) {
                sSocket.close();
                sSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 3 after connecting to the new address, 2 after connecting to the old one, and -1 if
     * neither works. The old address is tried only when isConfNet is true, so a false argument
     * yields only 3 or -1.
     */
    public static int connectSocket(boolean isConfNet) {
        final int SOCKET_TYPE_NEW = 0x03;
        final int SOCKET_TYPE_OLD = 0x02;
        final int SOCKET_TYPE_ERR = -1;
        // Discards any previous connection and its stream wrappers before a new socket replaces
        // sSocket.
        closeAll();
        try {
            sSocket = new Socket();
            sSocket.connect(new InetSocketAddress(TOCOPlayer.getNewDevIp(), TOCOPlayer.getNewDevPort()), 3000);
            // After this, a read blocks for at most 8000 ms and then throws
            // SocketTimeoutException, which receive catches and turns into a null result.
            sSocket.setSoTimeout(8000);
            LogUtil.d("SocketUtil", "new socketConn success ");
            return SOCKET_TYPE_NEW;
        } catch (IOException e1) {
            // Drops the socket whose connect failed before the fallback assigns a new one.
            closeAll();
            if (isConfNet) {
                try {
                    sSocket = new Socket();
                    sSocket.connect(new InetSocketAddress(TOCOPlayer.getOldDevIp(), TOCOPlayer.getOldDevPort()), 2000);
                    sSocket.setSoTimeout(8000);
                    LogUtil.d("SocketUtil", "old socketConn success ");
                    return SOCKET_TYPE_OLD;
                } catch (IOException e2) {
                    LogUtil.e("SocketUtil", "old socketConn " +
                            "e2.toString :" + e2.toString() +
                            " , e2.getLocalizedMessage :" + e2.getLocalizedMessage() +
                            " , e2.getMessage :" + e2.getMessage());
                    e2.printStackTrace();
                    closeAll();
                }
            } else {
                LogUtil.e("SocketUtil", "new socketConn " +
                        "e1.toString :" + e1.toString() +
                        " , e1.getLocalizedMessage :" + e1.getLocalizedMessage() +
                        " , e1.getMessage :" + e1.getMessage());
                e1.printStackTrace();
            }

        }
        return SOCKET_TYPE_ERR;
    }

    /**
     * Reads up to receiveLen bytes and returns them decoded as UTF-8 and trimmed, or null on no
     * data, on a closed stream, or on any IOException, including a read timeout.
     */
    public static String receive(int receiveLen) {
        String ret = null;

        try {
            if (null == sSocket) {
                LogUtil.e("SocketUtil", "socketReceive sSocket is null ");
                return ret;
            }

            if (null == sBufferedInputStream) {
                sBufferedInputStream = new BufferedInputStream(sSocket.getInputStream());
            }

            // recBuff is always receiveLen long, and any tail not filled by the read stays zero.
            byte[] recBuff = new byte[receiveLen];
            byte[] rbuf = new byte[1024];
            int ptr = 0;
            int len = 0;

            // Stops on end of stream, on a read shorter than 1024 bytes, or when recBuff is full.
            // For example, with receiveLen 512, a first read of 1024 bytes copies min(1024, 512) =
            // 512, so ptr is 512 and the loop ends. Bytes beyond receiveLen are dropped.
            while ((len = sBufferedInputStream.read(rbuf)) != -1) {
                int copyLen = Math.min(len, receiveLen - ptr);
                System.arraycopy(rbuf, 0, recBuff, ptr, copyLen);
                ptr += copyLen;
                if (len < 1024 || ptr >= receiveLen) {
                    break;
                }
            }

            if (0 != ptr) {
                // The whole recBuff is decoded, so the zero padding becomes NUL characters, and
                // trim() removes them along with surrounding whitespace.
                ret = new String(recBuff, "UTF-8").trim();
                LogUtil.d("SocketUtil", "socketReceive success , len : " + ptr + " , rec : " + ret);

            } else {
                LogUtil.d("SocketUtil", "socketReceive failed , len : " + len);
            }

        } catch (IOException e) {
            LogUtil.e("SocketUtil", "socketReceive " +
                    "e.toString :" + e.toString() +
                    " , e.getLocalizedMessage :" + e.getLocalizedMessage() +
                    " , e.getMessage :" + e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns true only after the bytes are written and flushed. The string is encoded with the
     * platform default charset.
     */
    public static boolean send(String sendStr) {
        boolean ret = false;
        try {

            if (null == sSocket) {
                LogUtil.e("SocketUtil", "socketSent sSocket is null ");
                return ret;
            }
            if (null == sBufferedOutputStream) {
                sBufferedOutputStream = new BufferedOutputStream(sSocket.getOutputStream());
            }
            byte[] msg = sendStr.getBytes();
            sBufferedOutputStream.write(msg);
            // Without flush, the bytes could stay in the BufferedOutputStream and never reach the
            // device.
            sBufferedOutputStream.flush();
            LogUtil.d("SocketUtil", "socketSent success , len : " + msg.length);
            ret = true;
        } catch (IOException e) {
            LogUtil.e("SocketUtil", "socketSent " +
                    "e.toString :" + e.toString() +
                    " , e.getLocalizedMessage :" + e.getLocalizedMessage() +
                    " , e.getMessage :" + e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }
}
