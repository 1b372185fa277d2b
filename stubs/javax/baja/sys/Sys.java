// Stand-in for the Niagara framework: the registry of types.
package javax.baja.sys;

public final class Sys
{
    public static Type loadType(Class<?> cls) { return new Type(cls); }
}
