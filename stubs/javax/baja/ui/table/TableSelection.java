// Stand-in for the Niagara framework: the selected row of a table.
package javax.baja.ui.table;

public class TableSelection
{
    public void select(int row) { this.row = row; updateTable(); }
    public int getRow() { return row; }
    public void updateTable() { }

    private int row = -1;
}
