// Stand-in for the Niagara framework: a table, shown as its column names and rows, the selected one marked with >.
package javax.baja.ui.table;

import javax.baja.ui.BWidget;

public class BTable extends BWidget
{
    public void setModel(TableModel model) { this.model = model; }
    public void setSelection(TableSelection selection) { this.selection = selection; }
    public TableSelection getSelection() { return selection; }
    public void setMultipleSelection(boolean multiple) { }
    public void setOptionsButtonVisible(boolean visible) { }
    public void setHgridVisible(boolean visible) { }

    public String toString()
    {
        StringBuilder s = new StringBuilder(model.getColumnName(0) + ":");
        for(int row=0; row<model.getRowCount(); row++) s.append(row == selection.getRow() ? "\n > " : "\n   ").append(model.getValueAt(row, 0));
        return s.toString();
    }

    private TableModel model;
    private TableSelection selection;
}
