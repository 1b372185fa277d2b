// Stand-in for the Niagara framework: a font; nothing is drawn.
package javax.baja.gx;

public final class BFont
{
    public static BFont make(String spec) { return new BFont(); }
}
