// Stand-in for the Niagara framework: an action slot, handled by the doX() method named after its field.
package javax.baja.sys;

public final class Action
{
}
