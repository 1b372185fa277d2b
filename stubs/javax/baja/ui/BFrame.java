// Stand-in for the Niagara framework: a frame around one widget.
package javax.baja.ui;

public class BFrame extends BWidget
{
    public void setContent(BWidget content) { addChild(content); }
}
