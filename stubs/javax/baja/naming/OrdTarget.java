// Stand-in for the Niagara framework: the object an ord resolves to.
package javax.baja.naming;

import javax.baja.sys.BObject;

public final class OrdTarget
{
    OrdTarget(BObject target) { this.target = target; }
    public BObject get() { return target; }

    private final BObject target;
}
