// Stand-in for the GUI toolkit's lightweight label: a Swing label.
package oracle.ewt.lwAWT;

import javax.swing.JLabel;

public class LWLabel extends JLabel
{
    public LWLabel(String text)
    {
        super(text);
    }

    /**
     * The alignment counts as in java.awt.Label: 1 centers, 2 aligns right, anything else left.
     */
    public LWLabel(String text, int alignment)
    {
        super(text, alignment == 1 ? CENTER : alignment == 2 ? RIGHT : LEFT);
    }
}
