// Stand-in for the GUI toolkit's alert: a modal message box with an OK button.
package oracle.ewt.alert;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;

public class Alert extends JDialog implements ActionListener
{
    private JButton ok = new JButton("OK");

    /**
     * The two numbers choose the icon and the buttons; the project only shows errors with OK, so
     * every alert here is a message with an OK button.
     */
    public Alert(Frame frame, String message, int icon, int buttons)
    {
        super(frame, true);
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 10, 15));
        panel.add(new MultiLineLabel(WordWrapper.getTextWrapper(), message));
        JPanel row = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        row.add(ok);
        panel.add(row, BorderLayout.SOUTH);
        setContentPane(panel);
        ok.addActionListener(this);
    }

    /** OK is the only button, so it is the default one whatever the number. */
    public void setDefaultButton(int button)
    {
        getRootPane().setDefaultButton(ok);
    }

    /** Shows the alert and returns when the user has closed it. */
    public void runAlert()
    {
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        setVisible(false);
    }
}
