// Stand-in for the GUI toolkit's checkbox group: a Swing button group, one box selected at a time.
package oracle.ewt.lwAWT;

import javax.swing.ButtonGroup;

public class LWCheckboxGroup extends ButtonGroup
{
}
