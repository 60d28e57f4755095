package ntp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the NTP server that the time synchronizer polls (an outside time server such as
 * a national time service can't be reached from here). A small SNTP server (RFC 4330) on this
 * machine that answers each client request from this machine's clock: stratum 1, the request's
 * transmit time as originate time, and the receive and transmit times of the answer.
 * The time synchronizer sends to port 123, so the stand-in listens there (binding it needs the
 * rights to open a port below 1024).
 * Start: java ntp.StandInSntpServer [port] [bind address] (defaults 123 and 127.0.0.1).
 */
public class StandInSntpServer
{
    /** Seconds from 1900-01-01 (NTP era 0) to 1970-01-01 */
    static final long EPOCH_OFFSET = 2208988800L;

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 123;
        String bind = args.length > 1 ? args[1] : "127.0.0.1";
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(bind), port));
        System.out.println("Stand-in SNTP server at " + bind + ":" + port);
        byte[] buf = new byte[512];
        while (true)
        {
            DatagramPacket request = new DatagramPacket(buf, buf.length);
            socket.receive(request);
            long received = System.currentTimeMillis();
            if (request.getLength() < 48)
                continue;
            byte[] reply = answer(buf, received, System.currentTimeMillis());
            socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
        }
    }

    /** The 48-byte answer to a client request, with the given receive and transmit times. */
    static byte[] answer(byte[] request, long receivedMillis, long transmitMillis)
    {
        byte[] reply = new byte[48];
        int version = (request[0] >> 3) & 0x07;
        reply[0] = (byte) ((version << 3) | 4);     // leap indicator 0, the client's version, mode 4 (server)
        reply[1] = 1;                               // stratum 1: a primary reference
        reply[2] = request[2];                      // poll interval as asked
        reply[3] = (byte) -20;                      // precision about one microsecond
        reply[12] = 'L'; reply[13] = 'O'; reply[14] = 'C'; reply[15] = 'L';  // reference: local clock
        putTime(reply, 16, transmitMillis);         // reference time
        System.arraycopy(request, 40, reply, 24, 8);  // originate time = the request's transmit time
        putTime(reply, 32, receivedMillis);
        putTime(reply, 40, transmitMillis);
        return reply;
    }

    /** Writes a time as an NTP timestamp: 32 bits of seconds since 1900, 32 bits of fraction. */
    static void putTime(byte[] buf, int offset, long millis)
    {
        long seconds = millis / 1000 + EPOCH_OFFSET;
        long fraction = ((millis % 1000) << 32) / 1000;
        for (int i = 0; i < 4; i++)
        {
            buf[offset + i] = (byte) (seconds >>> (24 - 8 * i));
            buf[offset + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
        }
    }
}
