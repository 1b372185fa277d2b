// Stand-in for the Niagara framework: a host reached by IP.
package javax.baja.naming;

public class BIpHost extends BHost
{
}
