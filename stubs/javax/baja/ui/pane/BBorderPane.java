// Stand-in for the Niagara framework: a pane with a border around one widget.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

public class BBorderPane extends BWidget
{
    public BBorderPane() { }
    public BBorderPane(BWidget content) { addChild(content); }
    public void setContent(BWidget content) { addChild(content); }
    public void setFill(BBrush fill) { }
    public void setBorder(BBorder border) { }
}
