/*
 * Panel that collects a root suffix and a subscriber suffix for subscriber setup. The constructor
 * prefills both fields, from fixed values when vobs is set or from Util.getDefaultSubscriber
 * otherwise. buildGUI lays the panel out once, isDataValid requires both fields to be non-blank,
 * and getSubscriberDomain returns them as {root, subscriber}.
 */
package oracle.ldap.oidinstall;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.StringTokenizer;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ldap.util.Util;

/**
*<b>Description:</b><br>   
*the subscriber configuration panel
*/
public class SubscriberConfigPanel extends EwtContainer {
	private LWTextField rootSuffix;
	private LWTextField subSuffix;
	private LWCheckbox configProvBox;

	/**
	 * No code in this class changes the flag, so getProvConfigStatus always returns true.
	 */
	private boolean configProv = true;

	private OIDStrings oidStrings;
	private MultiLineLabel subscriberLabel;
	/**
	 * Set by the first buildGUI call so that later calls add no duplicate components.
	 */
	private boolean guiInitialized = false;
	private boolean vobs = false;

	/**
	Utility method to split string into rootDN, subscriber suffix
	@return root DN and subscriber's suffix (stored in a String array)
	*/
	private String[] getRootContext() {
        	// Splits a fixed two-part DN on commas and returns its first two components. For
        	// "a=x,b=y" the result is {"a=x", "b=y"}; any third component would be dropped.
        	String dc = "o=oracle,dc=com";
		StringTokenizer dntokens = new StringTokenizer(dc, ",");
		return new String[]{dntokens.nextToken(), dntokens.nextToken()};
	}

	/**
	constructor

	@param os OIDStrings object
	*/
	SubscriberConfigPanel(OIDStrings os, boolean vobs) {

		if (vobs) {
			rootSuffix = new LWTextField("COM");
			subSuffix  = new LWTextField("oracle");
		}
		else {
			// Element 0 fills the root field and element 1 the subscriber field, so the returned
			// array needs at least two entries.
			String[] rootCtx = Util.getDefaultSubscriber();
			rootSuffix = new LWTextField(rootCtx[0]);
			subSuffix  = new LWTextField(rootCtx[1]);
		}
		oidStrings = os;
		subscriberLabel = new MultiLineLabel(WordWrapper.getTextWrapper(),
			oidStrings.getMessage("subscriberDesc")
		);	
		this.vobs = vobs;
	}
	/**
	checks whether data entered by the user is valid
	@return true if valid, false otherwise
	*/
	public boolean isDataValid() {
  		// Text is trimmed first, so a field holding only spaces counts as empty and fails
  		// validation.
  		if (rootSuffix.getText() == null || rootSuffix.getText().trim().equals("")) {
    		return false;
  		}
      	if (subSuffix.getText() == null || subSuffix.getText().trim().equals("")) {
	  		return false;
  		}
		return true;
	}
	/**
	builds GUI panel for subscriber configuration
	*/
	public void buildGUI() {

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
		add(new LWLabel(oidStrings.getMessage("rootSuffix")), constraints);
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(rootSuffix, constraints);
		
		// gridx is still 1 here, so the examples label sits under the root suffix field rather
		// than under its label.
		constraints.gridy = 2;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		add(new LWLabel(oidStrings.getMessage("domainExamples")), constraints);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridwidth = GridBagConstraints.REMAINDER;

		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		add(new LWLabel(oidStrings.getMessage("subSuffix")), constraints);
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(subSuffix, constraints);

		// The last row takes the remaining height, which keeps the rows above packed at the top.
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridy = 4;
		add(new LWLabel(oidStrings.getMessage("subscriberExamples")), constraints);
	}
	/**
	@return true if provisioning is checked, false otherwise
	*/
	public boolean getProvConfigStatus() {
		// Prints the flag to standard output on every call.
		System.out.println("configProv is"+configProv);
		return configProv;
	}
	/**
	@return subscriber suffix and root DN
	*/
	public String[] getSubscriberDomain() {
		// Same order as the constructor's prefill: root suffix first, then subscriber suffix, as
		// currently typed.
		return new String[] {rootSuffix.getText(), subSuffix.getText()};
	}
}
