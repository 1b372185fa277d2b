// Stand-in for the Niagara Workbench: the shell, with the ord that the host made active.
package javax.baja.workbench;

import javax.baja.naming.BOrd;

public class BWbShell
{
    public BOrd getActiveOrd() { return activeOrd; }
    public void setActiveOrd(BOrd ord) { activeOrd = ord; }

    private BOrd activeOrd;
}
