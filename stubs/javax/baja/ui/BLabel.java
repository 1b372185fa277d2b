// Stand-in for the Niagara framework: a label, shown as its image and text.
package javax.baja.ui;

import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.ui.enums.BAlign;
import javax.baja.ui.enums.BHalign;

/**
 * Font and alignment setters ignore their arguments, unlike Niagara's BLabel.
 */
public class BLabel extends BWidget
{
    public BLabel() { this(""); }
    public BLabel(String text) { this.text = text; }
    public void setText(String text) { this.text = text; }
    public void setImage(BImage image) { this.image = image; }
    public void setFont(BFont font) { }
    public void setHalign(BHalign align) { }
    public void setTextToIconAlign(BAlign align) { }
    public String toString() { return (image == null ? "" : image + " ") + text; }

    private String text;
    private BImage image;
}
