// Stand-in for the Niagara framework: a border; nothing is drawn.
package javax.baja.ui;

public final class BBorder
{
    public static BBorder make(String spec) { return new BBorder(); }
}
