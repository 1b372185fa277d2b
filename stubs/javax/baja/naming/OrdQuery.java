// Stand-in for the Niagara framework: one scheme:body part of an ord.
package javax.baja.naming;

public final class OrdQuery
{
    OrdQuery(String query)
    {
        int colon = query.indexOf(':');
        scheme = query.substring(0, colon);
        body = query.substring(colon + 1);
    }

    public String getScheme() { return scheme; }
    public String getBody() { return body; }
    public String toString() { return scheme + ":" + body; }

    private final String scheme;
    private final String body;
}
