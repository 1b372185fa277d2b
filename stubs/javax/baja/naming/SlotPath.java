// Stand-in for the Niagara framework: the path of a component's slots from the station's root.
package javax.baja.naming;

public final class SlotPath
{
    public SlotPath(String[] names) { this.names = names; }
    public String[] getNames() { return names; }
    public String toString() { return "/" + String.join("/", names); }

    private final String[] names;
}
