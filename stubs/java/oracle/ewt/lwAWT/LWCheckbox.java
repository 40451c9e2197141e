// Stand-in for the GUI toolkit's lightweight checkbox. The project only makes grouped ones, which
// show as radio buttons, as grouped checkboxes do in AWT.
package oracle.ewt.lwAWT;

import javax.swing.JRadioButton;

public class LWCheckbox extends JRadioButton
{
    public LWCheckbox(String text, LWCheckboxGroup group, boolean state)
    {
        super(text, state);
        group.add(this);
    }

    public boolean getState()
    {
        return isSelected();
    }
}
