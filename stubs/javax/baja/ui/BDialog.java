// Stand-in for the Niagara framework: a dialog, written to standard output.
package javax.baja.ui;

public class BDialog extends BWidget
{
    public static int open(BWidget owner, String title, BWidget content, int buttons)
    {
        System.out.println("== " + title + " ==\n" + content);
        return buttons;
    }
}
