// Stand-in for the Niagara framework: the type of a component; its name is the class name less the B.
package javax.baja.sys;

public final class Type
{
    Type(Class<?> cls) { this.cls = cls; }
    public boolean is(Type t) { return t.cls.isAssignableFrom(cls); }
    public String getTypeName() { return cls.getSimpleName().substring(1); }

    private final Class<?> cls;
}
