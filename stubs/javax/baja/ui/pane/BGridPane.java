// Stand-in for the Niagara framework: a pane with widgets in a grid.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BGridPane extends BWidget
{
    public BGridPane() { }
    public BGridPane(int columns) { }
    public void add(String name, BWidget w) { addChild(w); }
}
