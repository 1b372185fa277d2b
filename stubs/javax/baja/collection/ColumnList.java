// Stand-in for the Niagara framework: the columns of a table, by name.
package javax.baja.collection;

import java.util.Arrays;

public final class ColumnList
{
    public ColumnList(String... names) { this.names = names; }
    public String get(int index) { return names[index]; }
    int indexOf(String name) { return Arrays.asList(names).indexOf(name); }

    private final String[] names;
}
