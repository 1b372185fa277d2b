// Stand-in for the Niagara framework: a folder of a station without restrictions.
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUnrestrictedFolder extends BComponent
{
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BUnrestrictedFolder.class);
}
