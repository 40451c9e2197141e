package oracle.ldap.oidinstall;

import java.awt.GridLayout;

import oracle.ewt.EwtContainer;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;

/**
 * Welcome page of the installer. It shows a single wrapped description message.
 */
public class WelcomePanel extends EwtContainer {

    private MultiLineLabel welcomeLabel;

    public WelcomePanel(OIDStrings oidStrings)
    {
        // initialize the panel's GUI components

        // create a label with a description for the panel
        welcomeLabel = new MultiLineLabel(WordWrapper.getTextWrapper(),
           oidStrings.getMessage("WelcomeDesc"));
        // set the preferred aspect ratio to 6
        welcomeLabel.setPreferredAspectRatio((float)6.0);
    }

    /**
     * Kept apart from the constructor. Until it is called, the label is not added to the panel.
     */
    public void buildGUI()
    {
        //set the main layout for the panel
        setLayout(new GridLayout(1, 1, 30, 15));
        //place the label on the screen
        add(welcomeLabel);
    }
}
