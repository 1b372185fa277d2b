package com.teltezo.prot;

import java.io.IOException;
import java.io.OutputStream;

import javax.baja.nre.util.ByteBuffer;

//-----------------------------------------------------------------------------
// Answers the commands of a BcpServer connection. Command 7050 checks the
// station's code: the answer is "Ok" when the argument is the server's code.
//-----------------------------------------------------------------------------
public class BcpHandler
{
    public BcpHandler(BBcpServer server) { this.server = server; }

    public static int getDefaultPosArgLen() { return POS_ARG_LEN; }
    public static int getDefaultPosArgVal() { return POS_ARG_VAL; }

    //The answer has the header of the command, with the length of the answer.
    public void handle(ByteBuffer header, ByteBuffer argument, OutputStream out) throws IOException
    {
        header.seek(POS_COMMAND);
        if(header.readShort() != CHECK_CODE) return;

        String answer = new String(argument.toByteArray()).equals(String.valueOf(server.getCode())) ? "Ok" : "Refused";

        ByteBuffer reply = new ByteBuffer();
        reply.write(header.getBytes(), 0, POS_ARG_LEN);
        reply.writeShort(answer.length());
        reply.writeBytes(answer);
        out.write(reply.toByteArray());
        out.flush();
    }

    private static final int POS_COMMAND = 6;
    private static final int POS_ARG_LEN = 12;
    private static final int POS_ARG_VAL = 14;
    public static final short CHECK_CODE = 7050;
    private final BBcpServer server;
}
