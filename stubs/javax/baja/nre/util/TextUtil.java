// Stand-in for the Niagara framework: text helpers.
package javax.baja.nre.util;

import java.util.regex.Pattern;

public final class TextUtil
{
    public static String[] split(String s, char separator) { return s.split(Pattern.quote(String.valueOf(separator))); }
}
