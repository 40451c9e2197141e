/*
 * Presents a wizard menu of checkboxes that share one LWCheckboxGroup and maps the checked box to
 * an integer choice code. The constructor builds the description label and three checkboxes with
 * upgrade preselected. buildGUI lays out the label and the upgrade and oidcfg boxes, and getChoice
 * turns the state into 100, 103, 102 or -1, which isDataValid checks.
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

public class OIDMenu extends EwtContainer
{

   private LWCheckbox upgrade;
   private LWCheckbox oidcfg;
   private LWCheckbox provision;
   private LWCheckboxGroup menuGrp;
   private OIDStrings oidStrings;
   private MultiLineLabel menuLabel;

   OIDMenu(OIDStrings str)
   {

      oidStrings = str;
      menuLabel = new MultiLineLabel(WordWrapper.getTextWrapper(),
                    oidStrings.getMessage("SAMenuDesc"));
      menuLabel.setPreferredAspectRatio(7);
      menuGrp = new LWCheckboxGroup();
      upgrade = new LWCheckbox(oidStrings.getMessage("upgradeWelcome"),
                    menuGrp, true);
      oidcfg = new LWCheckbox(oidStrings.getMessage("oidcfgWelcome"),
                    menuGrp, false);
      provision = new LWCheckbox(oidStrings.getMessage("provisionWelcome"),
                    menuGrp, false);
   }

   /**
    * Valid whenever getChoice finds any checked box.
    */
   public boolean isDataValid()
   {
      if (getChoice() == -1)
      {
        return false;
      }
      return true;
   }

   /*
    * @return int- the int corresponding to the type of choice, or -1
    * if none is selected.
    */
   public int getChoice()
   {
      // Checks in fixed order, so if more than one box were set, the first in upgrade, oidcfg,
      // provision order would win.
      if (upgrade.getState())
      {
          return 100;
      }
      else if (oidcfg.getState())
      {
         return 103;
      }
      else if (provision.getState())
      {
         return 102;
      }
      else
      {
        return -1;
      }
   }

   public void buildGUI()
   {
     setLayout(new GridBagLayout());
     GridBagConstraints constraints =
                        new GridBagConstraints();

     constraints.weightx = 100.0;
     constraints.weighty = 100.0;
     constraints.gridx = 0;
     constraints.gridy = 0;
     constraints.gridwidth = GridBagConstraints.REMAINDER;
     constraints.fill = GridBagConstraints.HORIZONTAL;

     add(menuLabel, constraints);
     // Fill goes back to NONE so the checkboxes keep their natural width, and WEST keeps them at
     // the left edge.
     constraints.fill = GridBagConstraints.NONE;
     constraints.anchor = GridBagConstraints.WEST;
     // add option for upgrade
     constraints.gridx = GridBagConstraints.RELATIVE;
     constraints.gridy = 1;
     // The left inset of 17 indents the options under the label, and the top and bottom insets of
     // 5 space them apart.
     constraints.insets = new Insets(5, 17, 5, 2);
     this.add(upgrade, constraints);
     constraints.gridx = GridBagConstraints.RELATIVE;
     constraints.gridy = 2;
     this.add(oidcfg, constraints);
   }
}
