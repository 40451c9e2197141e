// Stand-in for the GUI toolkit's lightweight container: a Swing panel.
package oracle.ewt;

import javax.swing.JPanel;

public class EwtContainer extends JPanel
{
}
