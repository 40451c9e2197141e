/*
 * Shows a single completion message as the final wizard page; the constructor creates the label
 * and buildGUI places it in a grid.
 */
package oracle.ldap.oidinstall;

import java.awt.GridLayout;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWLabel;

public class OIDDonePanel extends EwtContainer
{
    private LWLabel startLabel;
    private LWLabel finishLabel;
    private OIDStrings oidStrings;

    OIDDonePanel( OIDStrings strings )
    {
       oidStrings = strings;
       finishLabel = new LWLabel( oidStrings.getMessage("oidcaDone"),
          3);
    }

    public void buildGUI()
    {
       setLayout( new GridLayout(1, 2, 10, 10));
       add(finishLabel);
    }

}
