// Stand-in for the GUI toolkit's wizard page: a component with a label, shown by the wizard
// unless disabled.
package oracle.ewt.wizard;

import java.awt.Component;
import java.util.Vector;

public class WizardPage
{
    private Component content;
    private String label;
    private String description;
    private boolean enabled = true;
    private Vector listeners = new Vector();

    public WizardPage(Component content, String label)
    {
        this.content = content;
        this.label = label;
    }

    Component getContent()
    {
        return content;
    }

    public String getLabel()
    {
        return label;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setAccessibleDescription(String description)
    {
        this.description = description;
    }

    public String getAccessibleDescription()
    {
        return description;
    }

    public void addWizardValidateListener(WizardValidateListener l)
    {
        listeners.addElement(l);
    }

    /** Asks the listeners in turn until one cancels the event. */
    void validatePage(WizardEvent event)
    {
        for (int i = 0; i < listeners.size() && !event.isCanceled(); i++)
            ((WizardValidateListener)listeners.elementAt(i)).wizardValidatePage(event);
    }
}
