// Stand-in for the Niagara framework: a value that a slot can hold.
package javax.baja.sys;

public abstract class BValue extends BObject
{
}
