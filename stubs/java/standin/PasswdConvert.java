// Stand-in for passwdconvert: turns the hex userpassword values of the LDIF file IN into the
// modify records of OUT (replace: userpassword with the value in base64).
// Usage: passwdconvert -m hex2base64 -f modify IN OUT
package standin;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.Base64;

public class PasswdConvert
{
    public static void main(String[] args) throws Exception
    {
        // Only the last two arguments are read; the -m and -f options of the usage line are
        // ignored.
        BufferedReader in = new BufferedReader(new FileReader(args[args.length - 2]));
        PrintStream out = new PrintStream(args[args.length - 1]);
        String line;
        while ((line = in.readLine()) != null) {
            if (line.toLowerCase().startsWith("dn:"))
                out.println(line + "\nchangetype: modify\nreplace: userpassword");
            else if (line.toLowerCase().startsWith("userpassword:")) {
                String hex = line.substring(13).trim();
                byte[] b = new byte[hex.length() / 2];
                for (int i = 0; i < b.length; i++)
                    b[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                out.println("userpassword:: " + Base64.getEncoder().encodeToString(b) + "\n-\n");
            }
        }
        in.close();
        out.close();
    }
}
