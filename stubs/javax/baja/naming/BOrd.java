// Stand-in for the Niagara framework: an ord, resolved in the one station that the host opened.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.ColumnList;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;

public final class BOrd extends BObject
{
    private BOrd(String ord) { this.ord = ord; }
    public static BOrd make(String ord) { return new BOrd(ord); }
    public String toString() { return ord; }

    public OrdQuery[] parse()
    {
        String[] parts = ord.split("\\|");
        OrdQuery[] queries = new OrdQuery[parts.length];
        for(int i=0; i<parts.length; i++) queries[i] = new OrdQuery(parts[i]);
        return queries;
    }

    // ip:, local:, fox: and station: pass through; slot:, h: and "bql:select handle from module:Type" are resolved.
    public OrdTarget resolve()
    {
        BComponent root = BComponentSpace.getOpened().getRootComponent();
        BObject target = root;
        for(OrdQuery q : parse())
        {
            String body = q.getBody();
            switch(q.getScheme())
            {
                case "slot":
                    BComponent c = root;
                    for(String name : body.split("/")) if(!name.isEmpty() && (c = c.get(name)) == null) throw new IllegalArgumentException("unresolved: " + ord);
                    target = c;
                    break;
                case "h":
                    // A handle that matches no component leaves a null target in this stub, unlike
                    // Niagara, which throws UnresolvedException.
                    target = null;
                    for(BComponent b : below(root)) if(b.getHandle().equals(body)) target = b;
                    break;
                case "bql":
                    // Only the text after the first colon is used as a bare type name, in this
                    // stub, unlike Niagara, which runs the whole BQL query.
                    String type = body.substring(body.indexOf(':') + 1);
                    List<BObject[]> rows = new ArrayList<>();
                    for(BComponent b : below(target.asComponent())) if(b.getType().getTypeName().equals(type)) rows.add(new BObject[] { BString.make(b.getHandle()) });
                    target = new BITable<BObject>(new ColumnList("handle"), rows);
                    break;
                default:
                    break;
            }
        }
        return new OrdTarget(target);
    }

    public static BHost toHost(BComponent c)
    {
        OrdQuery host = c.getAbsoluteOrd().parse()[0];
        return host.getScheme().equals("ip") ? new BIpHost() : new BHost();
    }

    private static List<BComponent> below(BComponent c)
    {
        List<BComponent> all = new ArrayList<>();
        for(BComponent child : c.getChildComponents()) { all.add(child); all.addAll(below(child)); }
        return all;
    }

    private final String ord;
}
