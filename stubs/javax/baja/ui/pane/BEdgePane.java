// Stand-in for the Niagara framework: a pane with widgets on its edges and centre, kept in the order given.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BEdgePane extends BWidget
{
    public void setTop(BWidget w) { addChild(w); }
    public void setLeft(BWidget w) { addChild(w); }
    public void setCenter(BWidget w) { addChild(w); }
    public void setBottom(BWidget w) { addChild(w); }
}
