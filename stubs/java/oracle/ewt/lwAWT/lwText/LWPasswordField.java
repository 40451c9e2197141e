// Stand-in for the GUI toolkit's password field: a text field that shows * for what is typed.
package oracle.ewt.lwAWT.lwText;

import javax.swing.JPasswordField;

public class LWPasswordField extends LWTextField
{
    public LWPasswordField(String text)
    {
        this(text, 20);
    }

    public LWPasswordField(String text, int columns)
    {
        super(new JPasswordField(text, columns));
    }
}
