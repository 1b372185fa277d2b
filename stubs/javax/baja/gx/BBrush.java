// Stand-in for the Niagara framework: a brush; nothing is drawn.
package javax.baja.gx;

public final class BBrush
{
}
