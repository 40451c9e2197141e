// Stand-in for the GUI toolkit's lightweight text field: a panel holding a Swing text field, so
// that the password field below can hold a masking one.
package oracle.ewt.lwAWT.lwText;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class LWTextField extends JPanel
{
    private JTextField field;

    public LWTextField(String text)
    {
        this(new JTextField(text, 20));
    }

    LWTextField(JTextField field)
    {
        super(new BorderLayout());
        this.field = field;
        add(field);
    }

    public String getText()
    {
        return field.getText();
    }
}
