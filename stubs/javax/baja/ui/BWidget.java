// Stand-in for the Niagara framework: a widget that keeps its child widgets and shows them as text; nothing is drawn.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;

public class BWidget extends BComponent
{
    protected void addChild(BWidget child) { if(child != null) kids.add(child); }
    public BWidget[] getChildWidgets() { return kids.toArray(new BWidget[0]); }
    public void repaint() { }

    // The texts of the children, a line each.
    public String toString()
    {
        List<String> lines = new ArrayList<>();
        for(BWidget kid : kids)
        {
            String text = kid.toString();
            if(!text.isBlank()) lines.add(text);
        }
        return String.join("\n", lines);
    }

    private final List<BWidget> kids = new ArrayList<>();
}
