// Stand-in for the Niagara Workbench: a view of a component; loadValue() runs doLoadValue().
package javax.baja.workbench.view;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;
import javax.baja.workbench.BWbShell;

public abstract class BWbComponentView extends BWidget
{
    public void loadValue(BObject value)
    {
        try { doLoadValue(value, null); }
        catch(Exception e) { throw new RuntimeException(e); }
    }

    public abstract void doLoadValue(BObject value, Context cx) throws Exception;
    public void activated() { }
    public void deactivated() { }
    public BWbShell getWbShell() { return shell; }
    public void setContent(BWidget content) { this.content = content; }
    public BWidget getContent() { return content; }

    private final BWbShell shell = new BWbShell();
    private BWidget content;
}
