package oracle.ldap.oidinstall;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.BufferedFrame;
import oracle.ewt.lwAWT.LWLabel;

/**
* ProgressDialog is a convenience class for displaying a progress dialog while some 
* processing is taking place. Usually, when doing lengthy processing in Java
* it is imperative to show a progress dialog to let the user know that 
* something is occurring.
* <p>
* The procedure for using this class is as follows:
* <br>
* <ol>
* <li> Get the class to be processed to implement ProgressDialogIF
* <li> Instantiate ProgressDialog with appropriate arguments
* <li> Call waitForProcessing() to start the processing
* </ol>
* <p>
* In the above procedure, the waitForProcessing() method will execute the
* processing Thread in the class which implemented ProgressDialogIF.
* <p>
* <b>Note:</b>You must implement ProgressDialogIF in order for Progress Dialog
* functionality to work correctly.
* @see oracle.ldap.oidinstall.ProgressDialogIF
*/

class ProgressDialog implements Runnable 
{
   private BufferedDialog m_dlg;
   private Frame m_frame;
   private String m_title, m_mesg;
   private ProgressDialogIF m_progIF;

   /**
   * Constructor
   * @param frame - The Frame container to be locked(normal cursor changed to an hourglass
   * @param title - The Title of the Dialog to be displayed
   * @param mesg - The Message to be displayed in the Dialog
   * @param progIF - ProgressDialogIF implementation to be asynchronously processed
   */
   public ProgressDialog(BufferedFrame frame, String title, 
                         String mesg, ProgressDialogIF progIF) {
      m_frame = frame;
      m_title = title;
      m_mesg  = mesg;
      m_progIF   = progIF;
   }

   /**
   * waitForProcessing starts the processing, locks the frame with an hourglass,
   * and displays the dialog 
   */
   public void waitForProcessing() {

      // The worker thread is created here but started only after the dialog is fully built.
      Thread t = new Thread(this);
      // lock the frame
      m_frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

      // A modal dialog: setVisible(true) blocks this thread until run() hides the dialog.
      m_dlg = new BufferedDialog(m_frame, m_title, true);
      GridBagLayout qlayout = new GridBagLayout();
      GridBagConstraints qconstraints = new GridBagConstraints();
      m_dlg.setLayout(qlayout);
      LWLabel qlabel = new LWLabel(m_mesg);
      qconstraints.gridx = 0;
      qconstraints.gridy = 0;
      qconstraints.insets.top = 20;
      qconstraints.insets.bottom = 20;
      qconstraints.insets.left = 0;
      qconstraints.insets.right = 0;
      qconstraints.fill = GridBagConstraints.NONE;
      qconstraints.anchor = GridBagConstraints.WEST;
      qconstraints.gridwidth = GridBagConstraints.REMAINDER;
      qconstraints.weightx = 0;
      qlayout.setConstraints(qlabel,qconstraints);
      m_dlg.add(qlabel);
      m_dlg.setLocation(250,250);
      m_dlg.setSize(400,100);

      // The thread must start before setVisible, because the modal call blocks and a later start
      // would never be reached.
      t.start();
      if (m_dlg != null) {
         m_dlg.setTitle(m_title);
         m_dlg.setVisible(true);
      }

      try {
         // join makes sure processing has finished before the cursor is reset. The reset after the
         // try also covers an interrupt.
         t.join();
         m_frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      } catch (InterruptedException e) {
      }
      m_frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   }

   /**
   * run is the method called for the thread
   */
   public void run() {
      // wait needs this object's monitor, otherwise it throws IllegalMonitorStateException.
      synchronized(this) {
         // Polls every 10 ms until the dialog is showing, so it cannot be hidden before it appears
         // and left open.
         while (m_dlg != null && !m_dlg.isVisible()) {
            try {
               wait(10);
            } catch (InterruptedException e) {
            }
         }
      }
      m_progIF.doProcessing();

      // Hiding the dialog releases the blocked setVisible in waitForProcessing.
      if (m_dlg != null) {
         m_dlg.setVisible(false);
         m_dlg.dispose();
      }
   }
}
