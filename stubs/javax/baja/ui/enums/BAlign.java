// Stand-in for the Niagara framework: an alignment; nothing is drawn.
package javax.baja.ui.enums;

public final class BAlign
{
    public static final BAlign left = new BAlign();
}
