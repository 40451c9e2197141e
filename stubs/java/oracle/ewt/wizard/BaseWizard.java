// Stand-in for the GUI toolkit's wizard: shows its pages one at a time, in the order added and
// skipping disabled ones, under a heading with the page label and above the Back, Next, Finish
// and Cancel buttons.
package oracle.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class BaseWizard extends JPanel implements ActionListener
{
    private static final int SELECTED = 0;
    private static final int FINISHED = 1;
    private static final int CANCELED = 2;
    private Vector pages = new Vector();
    private Vector listeners = new Vector();
    private int selected = -1;
    private JLabel heading = new JLabel();
    private CardLayout cardLayout = new CardLayout();
    private JPanel cards = new JPanel(cardLayout);
    private JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private JButton back = button("< Back", "back");
    private JButton next = button("Next >", "next");
    private JButton finish = button("Finish", "finish");
    private JButton cancel = button("Cancel", "cancel");

    public BaseWizard()
    {
        super(new BorderLayout());
        heading.setFont(heading.getFont().deriveFont(Font.BOLD, 16f));
        heading.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY),
            BorderFactory.createEmptyBorder(10, 15, 10, 15)));
        cards.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
        buttons.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        add(heading, BorderLayout.NORTH);
        add(cards, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    /** The name lets a test find the button whatever its text. */
    private JButton button(String text, String name)
    {
        JButton b = new JButton(text);
        b.setName(name);
        b.addActionListener(this);
        buttons.add(b);
        return b;
    }

    public void addWizardListener(WizardListener l)
    {
        listeners.addElement(l);
    }

    /** There is no help system here, so the wizard has no Help button either way. */
    public void setHelpAvailable(boolean available)
    {
    }

    public void setFinishText(String text)
    {
        finish.setText(text);
    }

    public WizardPage addPage(WizardPage page)
    {
        cards.add(page.getContent(), String.valueOf(pages.size()));
        pages.addElement(page);
        return page;
    }

    public WizardPage getSelectedPage()
    {
        return selected < 0 ? null : (WizardPage)pages.elementAt(selected);
    }

    /** Shows the first enabled page. */
    void start()
    {
        selected = -1;
        select(step(1));
    }

    void cancel()
    {
        tell(CANCELED, new WizardEvent(this, getSelectedPage()));
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == cancel)
        {
            cancel();
            return;
        }
        if (e.getSource() == back)
        {
            select(step(-1));
            return;
        }
        // Next and Finish leave the page only when its listeners accept it. They may enable or
        // disable pages, so the page to go to is found afterwards.
        WizardEvent event = new WizardEvent(this, getSelectedPage());
        getSelectedPage().validatePage(event);
        if (event.isCanceled())
            updateButtons();
        else if (e.getSource() == finish)
            tell(FINISHED, event);
        else if (step(1) >= 0)
            select(step(1));
        else
            updateButtons();
    }

    private void select(int page)
    {
        selected = page;
        cardLayout.show(cards, String.valueOf(page));
        heading.setText(getSelectedPage().getLabel());
        updateButtons();
        tell(SELECTED, new WizardEvent(this, getSelectedPage()));
    }

    /** Returns the next enabled page in the direction given (1 or -1), or -1 if there is none. */
    private int step(int direction)
    {
        for (int i = selected + direction; i >= 0 && i < pages.size(); i += direction)
            if (((WizardPage)pages.elementAt(i)).isEnabled())
                return i;
        return -1;
    }

    private void updateButtons()
    {
        back.setEnabled(step(-1) >= 0);
        next.setEnabled(step(1) >= 0);
        finish.setEnabled(step(1) < 0);
    }

    private void tell(int what, WizardEvent event)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            WizardListener l = (WizardListener)listeners.elementAt(i);
            if (what == SELECTED)
                l.wizardSelectionChanged(event);
            else if (what == FINISHED)
                l.wizardFinished(event);
            else
                l.wizardCanceled(event);
        }
    }
}
