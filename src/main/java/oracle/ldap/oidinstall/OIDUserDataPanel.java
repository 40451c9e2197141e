/*
 * Asks whether to migrate user data, showing a wrapped description label above a yes box and a no
 * box that share one checkbox group, with yes selected at the start. The constructor only creates
 * the components, and buildGUI must run before the panel is shown to lay them out. isDataValid
 * reports the user's answer.
 */
package oracle.ldap.oidinstall;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;

public class OIDUserDataPanel extends EwtContainer
{

    OIDUserDataPanel(OIDStrings oidStrings)
    {
        this.oidStrings = oidStrings;
        userdataLabel = new MultiLineLabel(WordWrapper.getTextWrapper(), this.oidStrings.getMessage("usermigDesc"));
        userdataLabel.setPreferredAspectRatio(7);
        userGrp = new LWCheckboxGroup();
        yes = new LWCheckbox(this.oidStrings.getMessage("Y"), userGrp, true);
        no = new LWCheckbox(this.oidStrings.getMessage("N"), userGrp, false);
    }

    /**
     * Reports the yes box's state rather than checking any input, so true means migration was
     * chosen.
     */
    public boolean isDataValid()
    {
        if(yes.getState())
            return true;
        else
            return false;
    }

    public void buildGUI()
    {
        // Weights of 100 let the grid take up extra space. The label spans its whole row and
        // stretches horizontally, and the two boxes sit in rows 1 and 2 at their natural size.
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 100.0;
        constraints.weighty = 100.0;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add(userdataLabel, constraints);
        constraints.fill = GridBagConstraints.NONE;
        // The left inset of 17 indents the boxes under the label.
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = 1;
        constraints.insets = new Insets(5, 17, 5, 2);
        add(yes, constraints);
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = 2;
        add(no, constraints);
    }

    private LWCheckbox yes;
    private LWCheckbox no;
    private LWCheckboxGroup userGrp;
    private OIDStrings oidStrings;
    private MultiLineLabel userdataLabel;
}
