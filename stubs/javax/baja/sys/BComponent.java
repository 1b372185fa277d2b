// Stand-in for the Niagara framework: a component of a station, with its children, properties and actions.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.space.BComponentSpace;

public class BComponent extends BValue
{
    public static Action newAction(int flags, BValue defaultArg) { return new Action(); }
    /**
     * The flags argument is ignored in this stub, unlike Niagara, where it sets the slot's flags.
     */
    public static Property newProperty(int flags, Object defaultValue) { return new Property(defaultValue); }

    public Type getType() { return TYPE; }
    public String getName() { return name; }
    public BComponent getParent() { return parent; }
    public String getHandle() { return handle; }

    public void add(String name, BComponent child)
    {
        // Reusing a name silently replaces the earlier child in this stub, unlike Niagara, which
        // throws DuplicateSlotException.
        child.name = name;
        child.parent = this;
        children.put(name, child);
    }

    public void remove(String name) { children.remove(name).parent = null; }
    public BComponent get(String name) { return children.get(name); }
    public BComponent[] getChildComponents() { return children.values().toArray(new BComponent[0]); }

    public SlotPath getSlotPath()
    {
        List<String> names = new ArrayList<>();
        for(BComponent c = this; c.parent != null; c = c.parent) names.add(0, c.name);
        return new SlotPath(names.toArray(new String[0]));
    }

    public BComponentSpace getComponentSpace()
    {
        BComponent root = this;
        while(root.parent != null) root = root.parent;
        BComponentSpace space = BComponentSpace.getOpened();
        return space != null && space.getRootComponent() == root ? space : null;
    }

    public BOrd getAbsoluteOrd()
    {
        BComponentSpace space = getComponentSpace();
        return space == null ? null : BOrd.make(space.getOrdPrefix() + "|slot:" + getSlotPath());
    }

    // Calls the public doX() method named after the static field that holds the action.
    public void invoke(Action action, BValue arg, Context cx)
    {
        try
        {
            for(Field f : getClass().getFields())
            {
                if(Modifier.isStatic(f.getModifiers()) && f.get(null) == action)
                {
                    String n = f.getName();
                    getClass().getMethod("do" + Character.toUpperCase(n.charAt(0)) + n.substring(1)).invoke(this);
                    return;
                }
            }
            throw new IllegalArgumentException("no such action on " + getType().getTypeName());
        }
        catch(InvocationTargetException e) { throw new RuntimeException(e.getCause()); }
        catch(ReflectiveOperationException e) { throw new RuntimeException(e); }
    }

    public boolean getBoolean(Property p) { return (Boolean) get(p); }
    public void setBoolean(Property p, boolean v) { values.put(p, v); }
    public int getInt(Property p) { return (Integer) get(p); }
    public void setInt(Property p, int v) { values.put(p, v); }
    public String getString(Property p) { return (String) get(p); }
    public void setString(Property p, String v) { values.put(p, v); }
    private Object get(Property p) { return values.getOrDefault(p, p.defaultValue); }

    public void started() throws Exception { }
    public void stopped() throws Exception { }

    public static final Type TYPE = Sys.loadType(BComponent.class);

    private static int handles;
    /**
     * Each component gets its handle when it is constructed in this stub, unlike Niagara, which
     * gives it one when it is mounted in a station.
     */
    private final String handle = String.valueOf(++handles);
    private final Map<String, BComponent> children = new LinkedHashMap<>();
    private final Map<Property, Object> values = new HashMap<>();
    private String name;
    private BComponent parent;
}
