// Stand-in for the GUI toolkit's wizard event: names the page, and a validation handler can
// cancel it to keep the wizard on that page.
package oracle.ewt.wizard;

import java.util.EventObject;

import oracle.ewt.event.Cancelable;

public class WizardEvent extends EventObject implements Cancelable
{
    private WizardPage page;
    private boolean canceled;

    WizardEvent(Object source, WizardPage page)
    {
        super(source);
        this.page = page;
    }

    public WizardPage getPage()
    {
        return page;
    }

    public void cancel()
    {
        canceled = true;
    }

    boolean isCanceled()
    {
        return canceled;
    }
}
