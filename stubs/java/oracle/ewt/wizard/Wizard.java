// Stand-in for the GUI toolkit's standard wizard; all of it is in BaseWizard.
package oracle.ewt.wizard;

public class Wizard extends BaseWizard
{
}
