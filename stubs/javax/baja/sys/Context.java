// Stand-in for the Niagara framework: the context of a call.
package javax.baja.sys;

public class Context
{
}
