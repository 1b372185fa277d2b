// Stand-in for the Niagara framework: a string value.
package javax.baja.sys;

public final class BString extends BValue
{
    private BString(String s) { string = s; }
    public static BString make(String s) { return new BString(s); }
    public String getString() { return string; }
    public String toString() { return string; }

    private final String string;
}
