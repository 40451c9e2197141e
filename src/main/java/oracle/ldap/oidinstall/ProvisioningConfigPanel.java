package oracle.ldap.oidinstall;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWPasswordField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;

/**
<b>Description:</b><br>
provisioning panel
*/
public class ProvisioningConfigPanel extends EwtContainer {
	private LWPasswordField dipPwd;
	private LWPasswordField confdipPwd;
	private MultiLineLabel provLabel;
	private OIDStrings oidStrings;

	/**
	constructor
	@param os OIDStrings object
	*/
	ProvisioningConfigPanel(OIDStrings os) {
		oidStrings = os;
		// Both fields start empty, 12 columns wide, so isDataValid fails until a password is entered.
		dipPwd = new LWPasswordField("", 12);
		confdipPwd = new LWPasswordField("", 12);
		provLabel = new MultiLineLabel(WordWrapper.getTextWrapper(),
			oidStrings.getMessage("provDesc")
		);	
	}
	/**
	check whether data entered by the user is valid
	@return true if valid, false otherwise
	*/
	public boolean isDataValid() {
		// The two entries must match and not be empty.
		if (dipPwd.getText().length() > 0 && dipPwd.getText().equals(confdipPwd.getText()))
			return true;
		else
			return false;
	}
	/**
	@return password string
	*/
	public String getPwd() {
		return dipPwd.getText();
	}
	/**
	build GUI panel
	*/
	public void buildGUI() {

		setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 100;
		constraints.weighty = 100;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.BOTH;
      	constraints.insets.right = 10;
		constraints.insets.bottom = 10;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;

		add(provLabel, constraints);

		// Rows from top: description, DIP registration heading, password, confirmation.
		constraints.gridy++;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		add(new LWLabel(oidStrings.getMessage("dipReg"),
			1), constraints);

		constraints.gridy++;
		constraints.gridwidth = 1; // label area
		add(new LWLabel(oidStrings.getMessage("dipPwd")), constraints);

		constraints.gridx++;
         constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(dipPwd, constraints);

		constraints.gridx = 0 ;
		constraints.gridy++;
		constraints.gridwidth = 1;
		add(new LWLabel(oidStrings.getMessage("confDipPwd")), constraints);
		
		constraints.gridx++;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(confdipPwd, constraints);
	}
}
