package oracle.ldap.oidinstall;

/**
 * Implemented by the classes whose lengthy work ProgressDialog runs in its own thread.
 * @see oracle.ldap.oidinstall.ProgressDialog
 */
public interface ProgressDialogIF
{
    /**
     * Called on the processing thread while the progress dialog is showing.
     */
    public void doProcessing();
}
