/*
 * A station service that holds the TCP server's settings and runs it. started() opens a
 * ServerSocket on the port, and a daemon accept thread hands each socket it accepts to a new
 * ClientThread, adding that socket to connections. stopped() closes the listener, which ends the
 * accept loop with an IOException, and then closes every open connection. Each ClientThread
 * removes its own socket from connections when it ends, so the list is shared between the accept
 * thread, the client threads and stopped().
 */
package com.teltezo.prot;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Vector;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

//-----------------------------------------------------------------------------
// The BcpServer service of the station, which the MiniDirector talks to.
// When it is started and enabled, it listens on its TCP port and serves each
// connection with a ClientThread.
//-----------------------------------------------------------------------------
public class BBcpServer extends BComponent
{
/////////////////////////////////////////////////////////////
// Properties
/////////////////////////////////////////////////////////////
    public static final Property enabled = newProperty(0, true);
    /**
     * The value a client must send with command 7050 for BcpHandler to answer Ok; it is 0 until
     * set.
     */
    public static final Property code = newProperty(0, 0);
    public static final Property clientPath = newProperty(0, "");     //folder of the MiniDirector, ending with a separator
    public static final Property port = newProperty(0, 9050);
    public static final Property version = newProperty(0, "1.0");
    public static final Property debug = newProperty(0, false);

    public boolean getEnabled() { return getBoolean(enabled); }
    public void setEnabled(boolean v) { setBoolean(enabled, v); }
    public int getCode() { return getInt(code); }
    public void setCode(int v) { setInt(code, v); }
    public String getClientPath() { return getString(clientPath); }
    public void setClientPath(String v) { setString(clientPath, v); }
    public int getPort() { return getInt(port); }
    public void setPort(int v) { setInt(port, v); }
    public String getVersion() { return getString(version); }
    public boolean getDebug() { return getBoolean(debug); }

    public Type getType()
    {
        return TYPE;
    }

/////////////////////////////////////////////////////////////
// Listener
/////////////////////////////////////////////////////////////
    public void started() throws Exception
    {
        // A disabled server opens no socket and starts no thread.
        if(!getEnabled()) return;

        // If the port is taken, the IOException (such as a BindException) propagates out of
        // started().
        listener = new ServerSocket(getPort());
        Thread accept = new Thread(() -> {
            try
            {
                while(true)
                {
                    Socket s = listener.accept();
                    // A Vector, so the accept thread, the client threads and stopped() can change
                    // the list from different threads.
                    connections.add(s);
                    new ClientThread(s, this).start();
                }
            }
            catch(IOException e)
            {
                //the listener is closed
            }
        }, "BcpServer:" + getPort());
        // Daemon, so this thread alone does not keep the JVM running.
        accept.setDaemon(true);
        accept.start();
    }

    public void stopped() throws Exception
    {
        if(listener != null) listener.close();
        // Copying to an array first lets each ClientThread remove its socket while this loop runs;
        // closing a socket makes that thread's read fail, so the thread ends.
        for(Socket s : connections.toArray(new Socket[0])) s.close();
    }

    final List<Socket> connections = new Vector<>();
    private ServerSocket listener;

    public static final Type TYPE = Sys.loadType(BBcpServer.class);
}
