// Stand-in for the GUI toolkit's wizard listener: told when a page is shown, and when the user
// finishes or cancels.
package oracle.ewt.wizard;

public interface WizardListener
{
    void wizardSelectionChanged(WizardEvent event);

    void wizardFinished(WizardEvent event);

    void wizardCanceled(WizardEvent event);
}
