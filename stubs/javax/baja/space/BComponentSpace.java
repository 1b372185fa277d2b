// Stand-in for the Niagara framework: the station opened by the host, with its root, ord prefix and components.
package javax.baja.space;

import javax.baja.sys.BComponent;

public class BComponentSpace
{
    // Opens the station: ords resolve in it from now on.
    public BComponentSpace(String ordPrefix, BComponent root) { this.ordPrefix = ordPrefix; this.root = root; opened = this; }

    public static BComponentSpace getOpened() { return opened; }
    public BComponent getRootComponent() { return root; }
    public String getOrdPrefix() { return ordPrefix; }

    // A local station: there is nothing to sync.
    public void update(BComponent c, int depth) { }

    public void start() throws Exception { start(root, true); }
    public void stop() throws Exception { start(root, false); }

    private static void start(BComponent c, boolean start) throws Exception
    {
        if(start) c.started(); else c.stopped();
        for(BComponent child : c.getChildComponents()) start(child, start);
    }

    private static BComponentSpace opened;
    private final String ordPrefix;
    private final BComponent root;
}
