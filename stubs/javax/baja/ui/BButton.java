// Stand-in for the Niagara framework: a button that runs its command, shown as [label].
package javax.baja.ui;

public class BButton extends BWidget
{
    public BButton(Command command, boolean showLabel, boolean showIcon) { this.command = command; }
    public Command getCommand() { return command; }
    public String toString() { return "[" + command.getLabel() + "]"; }

    private final Command command;
}
