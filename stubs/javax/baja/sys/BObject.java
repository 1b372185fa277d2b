// Stand-in for the Niagara framework: the root of its objects.
package javax.baja.sys;

public abstract class BObject
{
    public BComponent asComponent() { return (BComponent) this; }
}
