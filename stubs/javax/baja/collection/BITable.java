// Stand-in for the Niagara framework: a table of rows, such as a BQL query's result.
package javax.baja.collection;

import java.util.List;

import javax.baja.sys.BObject;

public class BITable<T> extends BObject
{
    public BITable(ColumnList columns, List<BObject[]> rows) { this.columns = columns; this.rows = rows; }
    public ColumnList getColumns() { return columns; }
    public TableCursor<T> cursor() { return new TableCursor<T>(columns, rows); }

    private final ColumnList columns;
    private final List<BObject[]> rows;
}
