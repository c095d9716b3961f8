/*
 * Repeatedly sends a short message over UDP by carrying its bytes in the destination IP addresses
 * rather than in packet contents; each packet holds the single byte 0x78 and goes to port 1200.
 * Each send call stops the previous sender thread, copies the given range and starts a new
 * SendThread, which loops until stop is called. A header address carries the length and an XOR
 * checksum, and each following address carries a sequence number and two data bytes. The optional
 * Handler gets MSG_START when the thread begins and MSG_STOP after it closes its socket.
 */
package lanvitia.operation.util;

import android.os.Handler;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class WiFiSender {

    public static final int MSG_START = 0;
    public static final int MSG_STOP = 1;

    private SendThread mSendThread;
    private Handler mHandler;

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public boolean isRunning() {
        if (mSendThread != null) {
            return mSendThread.isRunning();
        }
        return false;
    }

    public void stop() {
        if (mSendThread != null) {
            mSendThread.doStop();
        }
    }

    /**
     * stop only clears the old thread's flag without waiting, so for a short time both threads may
     * send. A range running past the end of data is padded with zero bytes by Arrays.copyOfRange,
     * while a negative start or one past the end throws.
     */
    public void send(byte[] data, int st, int len) throws Exception {
        stop();
        mSendThread = new SendThread();
        mSendThread.setHandler(mHandler);
        mSendThread.setData(Arrays.copyOfRange(data, st, len + st));
        mSendThread.start();
    }

    public void send(byte[] data) throws Exception {
        send(data, 0, data.length);
    }

    private static class SendThread extends Thread {
        /**
         * Volatile so that doStop, called from another thread, is seen by the send loop.
         */
        private volatile boolean isRunning = false;
        private Handler handler = null;
        private DatagramSocket socket = null;

        private byte[] data = null;
        /**
         * XOR of all message bytes, computed once in setData; for the bytes 0x41, 0x42 and 0x43 it
         * is 0x40, printed as 64.
         */
        private byte dataCrc = 0x0;

        private boolean isRunning() {
            return isRunning;
        }

        private void setHandler(Handler handler) {
            this.handler = handler;
        }

        private void setData(byte[] data) throws Exception {
            // The length has to fit in one address octet of the header.
            if (data.length > 254) {
                throw new Exception("Message is too long,support max 254 bytes");
            }
            this.data = data;
            for (byte datum : this.data) {
                dataCrc ^= datum;
            }
        }

        private void doStop() {
            isRunning = false;
        }

        @Override
        public void run() {
            isRunning = true;
            if (handler != null) {
                handler.obtainMessage(MSG_START).sendToTarget();
            }
            // An empty message ends the loop before it starts, so MSG_START is followed straight
            // by MSG_STOP.
            if (data.length == 0) {
                isRunning = false;
            }

            byte[] sendData = {0x78};
            while (isRunning) {
                try {
                    Thread.sleep(10);
                    if (socket == null) {
                        socket = new DatagramSocket();
                    }
                    // The addresses' first part: multicast 239, or another that the system property
                    // "wifisender.net" names (127: this machine, in tries and tests)
                    String net = System.getProperty("wifisender.net", "239");
                    // Header packet: length and checksum encoded in the multicast address
                    InetAddress address = InetAddress.getByName(String.format("%s.0.%d.%d", net, data.length, dataCrc & 0xFF));
                    DatagramPacket packet = new DatagramPacket(sendData, 1, address, 1200);

                    socket.send(packet);
                    Thread.sleep(3);

                    // Payload: two bytes per packet, carried in the multicast address
                    for (int i = 0; i < data.length; i += 2) {
                        String ip;
                        if (i + 1 < data.length) {
                            ip = String.format("%s.%d.%d.%d", net, i / 2 + 1, data[i] & 0xFF, data[i + 1] & 0xFF);
                        } else {
                            ip = String.format("%s.%d.%d.0", net, i / 2 + 1, data[i] & 0xFF);
                        }
                        packet.setAddress(InetAddress.getByName(ip));
                        socket.send(packet);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (socket != null) {
                socket.close();
            }
            if (handler != null) {
                handler.obtainMessage(MSG_STOP).sendToTarget();
            }
        }
    }
}
