// Stand-in for the Niagara framework: a cursor over the rows of a table.
package javax.baja.collection;

import java.util.List;

import javax.baja.sys.BObject;

public final class TableCursor<T>
{
    TableCursor(ColumnList columns, List<BObject[]> rows) { this.columns = columns; this.rows = rows; }
    public boolean next() { return ++index < rows.size(); }
    public Row row() { return new Row(rows.get(index)); }

    public class Row
    {
        Row(BObject[] cells) { this.cells = cells; }
        public BObject cell(String column) { return cells[columns.indexOf(column)]; }

        private final BObject[] cells;
    }

    private final ColumnList columns;
    private final List<BObject[]> rows;
    private int index = -1;
}
