// Stand-in for the Niagara framework: a property slot with its default value.
package javax.baja.sys;

public final class Property
{
    Property(Object defaultValue) { this.defaultValue = defaultValue; }

    final Object defaultValue;
}
