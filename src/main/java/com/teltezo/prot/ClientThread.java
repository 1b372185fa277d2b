/*
 * Each instance reads messages from one socket in a loop: a fixed 14-byte header, then as many
 * argument bytes as the big-endian short at offset 12 gives, and passes both to a BcpHandler,
 * which writes any reply to the buffered output. Any IOException, including the EOFException from
 * readInput when the client closes, ends the loop; the socket is then removed from the server's
 * connections and closed. makeHeader builds headers in the same layout.
 */
package com.teltezo.prot;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.baja.nre.util.ByteBuffer;

//-----------------------------------------------------------------------------
// Serves one connection to the BcpServer: reads each header and its argument
// and hands them to the BcpHandler, until the client closes.
//-----------------------------------------------------------------------------
public class ClientThread extends Thread
{
    public ClientThread(Socket socket, BBcpServer server)
    {
        super("BcpClient:" + socket.getPort());
        setDaemon(true);
        this.socket = socket;
        this.server = server;
    }

    public void run()
    {
        BcpHandler handler = new BcpHandler(server);
        try
        {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            while(true)
            {
                // 14 bytes, the offset at which the argument starts, so the whole header and
                // nothing more is read.
                ByteBuffer header = readInput(in, BcpHandler.getDefaultPosArgVal());
                header.seek(BcpHandler.getDefaultPosArgLen());
                // A length above 32767 reads as a negative short, and readNBytes then throws
                // IllegalArgumentException instead of an IOException; the finally block still
                // runs.
                ByteBuffer argument = readInput(in, header.readShort());
                handler.handle(header, argument, out);
            }
        }
        catch(IOException e)
        {
            //the client closed the connection
        }
        finally
        {
            server.connections.remove(socket);
            try { socket.close(); } catch(IOException e) { }
        }
    }

    //The 14-byte header of a message, the argument length last.
    public static ByteBuffer makeHeader(int id, short field1, short command, short field3, short field4, short argLength)
    {
        // Layout: id in bytes 0-3, field1 in 4-5, command in 6-7 (where BcpHandler reads it),
        // field3 in 8-9, field4 in 10-11 and the argument length in 12-13, for 14 bytes in all.
        ByteBuffer header = new ByteBuffer();
        header.writeInt(id);
        header.writeShort(field1);
        header.writeShort(command);
        header.writeShort(field3);
        header.writeShort(field4);
        header.writeShort(argLength);
        return header;
    }

    //Exactly n bytes of the stream.
    public static ByteBuffer readInput(InputStream in, int n) throws IOException
    {
        // readNBytes blocks until it has n bytes or the stream ends, so a shorter array means the
        // client closed.
        byte[] bytes = in.readNBytes(n);
        if(bytes.length < n) throw new EOFException();

        ByteBuffer buffer = new ByteBuffer();
        buffer.write(bytes, 0, n);
        // Rewinds, because write leaves the position at the end and callers read from the first
        // byte.
        buffer.seek(0);
        return buffer;
    }

    private final Socket socket;
    private final BBcpServer server;
}
