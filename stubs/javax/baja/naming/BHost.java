// Stand-in for the Niagara framework: the host a station is reached on.
package javax.baja.naming;

import javax.baja.sys.BObject;

public class BHost extends BObject
{
}
