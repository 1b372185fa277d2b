// Stand-in for the Niagara framework: a command of a widget; invoke() runs doInvoke().
package javax.baja.ui;

public abstract class Command
{
    public Command(BWidget owner, String label) { this.label = label; }
    public String getLabel() { return label; }
    public CommandArtifact invoke() { return doInvoke(); }
    public abstract CommandArtifact doInvoke();

    private final String label;
}
