// Stand-in for the GUI toolkit's page validation listener: asked before the wizard leaves a page
// with Next or Finish; cancelling the event keeps the page.
package oracle.ewt.wizard;

public interface WizardValidateListener
{
    void wizardValidatePage(WizardEvent event);
}
