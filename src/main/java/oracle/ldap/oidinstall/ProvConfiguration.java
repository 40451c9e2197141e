/*
 * Keeps a directory context, a DIP password and a home directory given at construction. Uses them
 * to register the DIP server through OdiReg and to start it with oidctl under the home's bin
 * directory. configProvProfile has an empty body.
 */
package oracle.ldap.oidinstall;

import javax.naming.directory.DirContext;

import oracle.ldap.odip.engine.OdiReg;

/**
<b>Description:</b><br>
provisioning configuration
*/
public class ProvConfiguration {
   private DirContext oidCtx;
   private String dipPwd;
   private String ohome;
   private String oidHost, oidPort, oidBinddn, oidBindpwd;

   ProvConfiguration(DirContext ctx, String pw, String oh) {
      oidCtx = ctx;
      dipPwd = pw;
      ohome = oh;
   }

   /**
   register the DIP server
   */
   public void registerDIP() {
      // The context and home are set on OdiReg before registerDIP receives the password.
      OdiReg od = new OdiReg();
      od.setDIPCtx(oidCtx);
      od.setOH(ohome);
      od.registerDIP(dipPwd);
   }

   /**
   provisioning profile configuration; currently does nothing
   */
   public void configProvProfile() {
   }

   /**
   starts the DIP server
   */
   public void startDIP(String port) {
      String[] oidctlCmd;

      String portFlag = new String("port="+port);
      // For example, home /oh and port 7005 on Unix give "/oh/bin/oidctl server=odisrv instance=1
      // config=0 flags=port=7005 start".
      oidctlCmd = new String[] {ohome+
         System.getProperty("file.separator")+"bin"+
         System.getProperty("file.separator")+"oidctl", 
         "server=odisrv", "instance=1", "config=0", "flags="+portFlag, "start"};
      // The boolean result of runUtility is not checked here.
      Utils.runUtility(oidctlCmd, true);
   }

}
