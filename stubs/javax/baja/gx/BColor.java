// Stand-in for the Niagara framework: a colour; nothing is drawn.
package javax.baja.gx;

public final class BColor
{
    public static BColor make(int r, int g, int b) { return new BColor(); }
    public BBrush toBrush() { return new BBrush(); }
}
