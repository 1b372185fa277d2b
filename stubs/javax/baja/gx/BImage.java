// Stand-in for the Niagara framework: an image, kept as its ord; nothing is drawn.
package javax.baja.gx;

import javax.baja.naming.BOrd;

public final class BImage
{
    private BImage(BOrd ord) { this.ord = ord; }
    public static BImage make(BOrd ord) { return new BImage(ord); }
    public String toString() { return "[image " + ord + "]"; }

    private final BOrd ord;
}
