// Stand-in for the Niagara framework: a relative time.
package javax.baja.sys;

public final class BRelTime extends BValue
{
    private BRelTime(long millis) { this.millis = millis; }
    public static BRelTime makeSeconds(int seconds) { return new BRelTime(seconds * 1000L); }
    public long getMillis() { return millis; }

    private final long millis;
}
