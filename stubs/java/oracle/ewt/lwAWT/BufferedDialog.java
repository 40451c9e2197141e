// Stand-in for the GUI toolkit's double-buffered dialog: a Swing dialog.
package oracle.ewt.lwAWT;

import java.awt.EventQueue;
import java.awt.Frame;

import javax.swing.JDialog;

public class BufferedDialog extends JDialog
{
    public BufferedDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
    }

    /**
     * Called from another thread, it does not wait for the event thread: that thread may be
     * waiting for this one (a progress dialog shown by a wizard button is closed by its worker).
     */
    public void dispose()
    {
        if (EventQueue.isDispatchThread())
            super.dispose();
        else
            EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {
                    BufferedDialog.super.dispose();
                }
            });
    }
}
