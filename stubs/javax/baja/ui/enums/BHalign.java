// Stand-in for the Niagara framework: a horizontal alignment; nothing is drawn.
package javax.baja.ui.enums;

public final class BHalign
{
    public static BHalign make(String tag) { return new BHalign(); }
}
