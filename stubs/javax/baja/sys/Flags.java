// Stand-in for the Niagara framework: the slot flags.
package javax.baja.sys;

public final class Flags
{
    public static final int HIDDEN = 1;
}
