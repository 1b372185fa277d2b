// Stand-in for the Niagara framework: the module's lexicon, read from lexicon.properties.
package javax.baja.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public final class Lexicon
{
    public static Lexicon make(Class<?> cls)
    {
        Lexicon lex = new Lexicon();
        try(InputStream in = cls.getResourceAsStream("/lexicon.properties"))
        {
            if(in != null) lex.texts.load(in);
        }
        catch(IOException e) { throw new UncheckedIOException(e); }
        return lex;
    }

    public String getText(String key) { return texts.getProperty(key, key); }

    private final Properties texts = new Properties();
}
