// Stand-in for the GUI toolkit's wizard dialog: a modal dialog holding a wizard.
package oracle.ewt.wizard;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class WizardDialog extends JDialog
{
    private BaseWizard wizard;

    public WizardDialog(BaseWizard wizard, Frame frame)
    {
        super(frame, true);
        this.wizard = wizard;
        getContentPane().add(wizard);
        // Closing the window is the same as Cancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                WizardDialog.this.wizard.cancel();
            }
        });
    }

    public void setPreferredSize(int width, int height)
    {
        setPreferredSize(new Dimension(width, height));
    }

    /** Shows the first enabled page and returns when the dialog is closed. */
    public void runDialog()
    {
        wizard.start();
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
