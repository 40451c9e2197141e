/*
 * Panel with one text field for the DN of an existing subscriber to upgrade. isDataValid checks
 * the DN with a base-scope search against the context given to setOIDCtx, so setOIDCtx must be
 * called first. buildGUI builds the layout only on its first call.
 */
package oracle.ldap.oidinstall;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;

/**
 * Creates the panel to capture the upgrade subscriber Dn
 */

public class SubscriberUpgradePanel extends EwtContainer {
	private LWTextField subscriberDN;
	private OIDStrings oidStrings;
	private MultiLineLabel subscriberLabel;
	private boolean guiInitialized = false;
	private DirContext oidCtx;

	/**
	 * constructor
	 * @param os OIDStrings object
	 */
	SubscriberUpgradePanel(OIDStrings os) {
		oidStrings = os;
		subscriberLabel = new MultiLineLabel(WordWrapper.getTextWrapper(),
				oidStrings.getMessage("upSubscriberDesc")
		);	
		// Starts empty, so the user must type a DN before validation can find an entry.
		subscriberDN = new LWTextField("");
	}
	
	/**
	 * Sets the OID context used to validate the subscriber DN
	 * @param ctx
	 */
	public void setOIDCtx(DirContext ctx){
		oidCtx = ctx;
	}
	/**
	 * checks whether data entered by the user is valid
	 * @return true if valid, false otherwise
	 */
	public boolean isDataValid() {
		// OBJECT_SCOPE with filter objectclass=* reads only the named entry, and any non-null
		// result counts as valid. For example, "dc=example,dc=com" passes only if that exact entry
		// is returned.
		if ((Utils.search(oidCtx,subscriberDN.getText(),"objectclass=*", SearchControls.OBJECT_SCOPE)) != null)
			return true;
		else
			return false;

	}
	/**
	 * builds GUI panel for subscriber configuration
	 */
	public void buildGUI() {

		// A repeat call returns at once, so components are never added twice.
		if (guiInitialized) {
			return;
		}
		guiInitialized = true;

		setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.weightx = 100;
		constraints.weighty = 100;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets.right = 10;
		constraints.insets.bottom = 10;
		constraints.gridx = 0 ;
		constraints.gridy = 0 ;

		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1 ;
		add(subscriberLabel, constraints);

		constraints.fill = GridBagConstraints.NONE;
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		add(new LWLabel(oidStrings.getMessage("upSubscriberDN")), constraints);
		constraints.gridx = 1;
		constraints.gridy = 1;
		add(subscriberDN, constraints);

		// A blank label in column 2 closes the row after the text field.
		constraints.gridx = 2;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(new LWLabel(" "), constraints);

		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		// Placed at gridx 1, so the examples line up under the text field.
		add(new LWLabel(oidStrings.getMessage("upSubExamples")), constraints);
		constraints.gridy = 4;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		// A blank filler row that takes the remaining height and keeps the fields near the top.
		add(new LWLabel(" "), constraints);               
	}

	/**
	 * Returns the text exactly as typed; it is not trimmed and not checked against the directory
	 * here.
	 */
	public String getSubscriberDN() {
		return subscriberDN.getText();
	}

}
